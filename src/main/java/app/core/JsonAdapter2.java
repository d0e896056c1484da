/*
 * Base for adapters that convert objects to JSON and back. Subclasses supply read and write, and
 * the other methods feed them strings, readers, writers, string builders or element trees. The
 * string and tree forms turn IOException into the unchecked JsonIoException, while the Reader and
 * Writer forms let it propagate to the caller.
 */
package app.core;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;

public abstract class JsonAdapter2 {
    public abstract Object read(JsonReaderAdapter in) throws IOException;

    public abstract void write(JsonWriterA out, Object value) throws IOException;

    public final Object fromJson(String source) throws IOException{
        return this.fromJson(new StringReader(source));
    }

    public final Object fromJson(Reader source) throws IOException {
       return this.read(new JsonReaderAdapter(source));
    }

    public final Object fromJsonTree(JsonElement2 jsonTree) {
        try {
            // The tree reader gets fresh 32-slot stacks and the root element pushed on, so read
            // walks the tree in the same way it walks a character stream.
            JsonTreeReader jsonReader = new JsonTreeReader(JsonTreeReader.EMPTY_READER);
            jsonReader.stack = new Object[32];
            jsonReader.stackSize = 0;
            jsonReader.pathNames = new String[32];
            jsonReader.pathIndices = new int[32];
            jsonReader.push(jsonTree);
            return this.read(jsonReader);
        } catch (IOException e) {
            throw new JsonIoException(e, (byte) 21);
        }
    }

    public final String toJson(Object object) {
        StringBuilder builder = new StringBuilder();
        try {
            // Output goes through an AppendableWriter into the builder, so the whole document is
            // built in memory before it is returned.
            this.toJson(new AppendableWriter(builder, (byte) 1), object);
        } catch (IOException ex) {
            throw new JsonIoException(ex, (byte) 21);
        }
        return builder.toString();
    }

    public final void toJson(Writer out, Object value) throws IOException {
        JsonWriterA jsonWriter = new JsonWriterA(out);
        this.write(jsonWriter, value);
    }

    public final JsonElement2 toJsonTree(Object value) {
        try {
            JsonTreeWriter jsonTreeWriter = new JsonTreeWriter();
            this.write(jsonTreeWriter, value);
            ArrayList list = jsonTreeWriter.stack;
            // A non-empty stack after write is an error whose message lists the leftover items;
            // only an empty stack returns product.
            if (!list.isEmpty()) {
                throw new IllegalStateException("Expected one JSON element but was " + list);
            } else {
                return jsonTreeWriter.product;
            }
        } catch (IOException ex) {
            throw new JsonIoException(ex, (byte) 21);
        }
    }

    public final JsonAdapter2 nullSafe() {
        JsonAdapter2 jsonAdapter;
        // An adapter that is already null-safe is returned as it is, so calling nullSafe twice
        // does not wrap twice.
        if (this instanceof NullSafeAdapter) {
            jsonAdapter = this;
        } else {
            jsonAdapter = new NullSafeAdapter(this);
        }

        return jsonAdapter;
    }
}
