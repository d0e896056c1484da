/*
 * Wraps an autofill type as a single byte with value equality: two instances are equal exactly
 * when their bytes match, and the hash and the text form derive from that byte.
 */
package app.core;

public final class AutofillDataType {
    public final byte autofillType;

    public AutofillDataType(int androidAutofillType) {
        // The int is narrowed to a byte, so values outside -128..127 wrap around; for example, 300
        // is stored as 44.
        this.autofillType = (byte) androidAutofillType;
    }

    @Override
    public final boolean equals(Object other) {
        if ((other instanceof AutofillDataType) && this.autofillType == ((AutofillDataType) other).autofillType) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.autofillType);
    }

    @Override
    public final String toString() {
        return ParamChecks.surround(this.autofillType, "AndroidContentDataType(androidAutofillType=", ")");
    }
}
