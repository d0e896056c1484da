/*
 * JSON adapter for short values: reading returns null or an int narrowed to short, and writing
 * emits null or a Number's short value.
 */
package app.core;

public final class ShortTypeAdapter extends JsonAdapter2 {
    public final Object read(JsonReaderAdapter reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        int value;
        try {
            value = reader.nextInt();
        } catch (NumberFormatException e) {
            // A token that cannot be read as an int is wrapped in JsonIoException.
            throw new JsonIoException(e, (byte)21);
        }

        if (value <= 65535 && value >= -32768) {
            return (short) value;
        }
        String path = reader.getPath();
        // Values outside the checked range fail with a message naming the value and the JSON path.
        JsonErrors.fail(StringLengths.capacity(value, 41) + path.length(), "Lossy conversion from ", value, " to short; at path ", path);
        return null;
    }

    public final void write(JsonWriterA writer, Object value) {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            writer.value(number.shortValue());
        }

    }
}
