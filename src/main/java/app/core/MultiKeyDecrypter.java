/*
 * Decrypts by trying each primitive that the lookup returns for the ciphertext, and returns the
 * plaintext from the first one that succeeds.
 */
package app.core;

import java.security.GeneralSecurityException;

public final class MultiKeyDecrypter implements Decrypter {
    public final PrimitiveLookup primitives;

    public MultiKeyDecrypter(PrimitiveLookup wrapped) {
        this.primitives = wrapped;
    }

    // Tries each candidate primitive until one decrypts.
    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) {
        for (PrimitiveEntry entry : (Iterable<PrimitiveEntry>) this.primitives.entriesFor(ciphertext)) {
            try {
                return entry.primitive.decrypt(ciphertext, associatedData);
            } catch (GeneralSecurityException ignored) {
            }
        }

        // Reached only when no entry succeeds, including when the lookup returns none; the earlier
        // per-key exceptions are discarded.
        SecurityFailures.fail("decryption failed");
        return null;
    }
}
