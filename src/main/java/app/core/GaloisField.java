/*
 * Builds a finite field of the given size from a reduction value. Exponent and logarithm tables
 * are filled once, so multiply needs only two lookups, an addition and a modulo. Only the
 * 256-element instance is kept in a field.
 */
package app.core;

public final class GaloisField {
    public static final GaloisField GF256_QR;
    public final short primitive;
    public final short size;
    public final boolean zeroBased;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPolynomial zeroPoly;

    static {
        new GaloisField(0x1069, 4096, 1);
        new GaloisField(0x409, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        GF256_QR = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    public GaloisField(int primitive, int size, int zeroBased) {
        this.primitive = (short) primitive;
        this.size = (short) size;
        this.zeroBased = zeroBased != 0;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            // Doubling walks the powers of 2, and once x reaches size it is reduced by xor with
            // primitive and masked. Example with primitive 19 and size 16: 1, 2, 4, 8, then 16
            // becomes 3.
            x *= 2;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zeroPoly = new GaloisPolynomial(this, new int[]{0});
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Example in the size-16 field: for 2 times 8 the logs are 1 and 3, so the result is
        // expTable[4] = 3.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GF(0x");
        sb.append(Integer.toHexString(this.primitive));
        sb.append(',');
        return StringBuilders.appendAndToString(sb, this.size, ')');
    }
}
