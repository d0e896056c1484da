/*
 * Converts an AtomicInteger to and from a plain JSON number: reading makes a new instance, and
 * writing outputs its current value.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicIntegerAdapter extends JsonAdapter2 {
    @Override
    public final Object read(JsonReaderAdapter reader) {
        try {
            return new AtomicInteger(reader.nextInt());
        } catch (NumberFormatException e) {
            // A number that cannot be parsed is wrapped in JsonIoException instead of escaping as
            // NumberFormatException.
            throw new JsonIoException(e, (byte) 21);
        }
    }

    @Override
    public final void write(JsonWriterA writer, Object obj) {
        writer.value(((AtomicInteger) obj).get());
    }
}
