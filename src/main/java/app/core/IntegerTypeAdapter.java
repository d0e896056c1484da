/*
 * JSON adapter for integers: it writes a Number as an int or as null, and reads back an int or
 * null.
 */
package app.core;

public final class IntegerTypeAdapter extends JsonAdapter2 {
    @Override
    public final void write(JsonWriterA writer, Object obj) {
        Number number = (Number) obj;
        if (number == null) {
            writer.nullValue();
            return;
        }
        // intValue narrows the number, so 3.9 is written as 3.
        writer.value(number.intValue());
    }

    @Override
    public final Object read(JsonReaderAdapter reader) {
        // 9 is the reader's null token
        if (reader.peek() != 9) {
            try {
                return reader.nextInt();
            } catch (NumberFormatException e) {
                // A token that fails to parse as an int is rethrown wrapped in JsonIoException.
                throw new JsonIoException(e, (byte) 21);
            }
        }
        reader.nextNull();
        return null;
    }
}
