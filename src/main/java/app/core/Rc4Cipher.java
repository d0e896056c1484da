package app.core;

public final class Rc4Cipher {
    public final byte[] bytes;

    // Mode 1 adopts the given array as the state; any other mode runs RC4 key scheduling on it as the key.
    public Rc4Cipher(byte[] key, byte mode) {
        switch (mode) {
            case 1:
                // In mode 1 the given array is used as the state directly, with no copy.
                this.bytes = key;
                return;
            default: {
                this.bytes = new byte[256];
                for (int i = 0; i < 256; i++) {
                    this.bytes[i] = (byte) i;
                }
                int j = 0;
                for (int i = 0; i < 256; i++) {
                    byte[] state = this.bytes;
                    byte swap = state[i];
                    // Masking with 0xff keeps j in 0 to 255 despite signed bytes. An empty key
                    // throws on the modulo.
                    j = (j + swap + key[i % key.length]) & 0xff;
                    state[i] = state[j];
                    state[j] = swap;
                }
                return;
            }
        }
    }
}
