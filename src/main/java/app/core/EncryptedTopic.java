/*
 * Holds the ciphertext of a topic together with a key identifier and an encapsulated key.
 * Equality, hashing and printing are defined over the contents of the two byte arrays rather than
 * their identity.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;

public final class EncryptedTopic {
    public final byte[] encapsulatedKey;
    public final byte[] encryptedTopic;
    public final String keyIdentifier;

    public EncryptedTopic(byte[] encryptedTopic, String keyIdentifier, byte[] encapsulatedKey) {
        this.encryptedTopic = encryptedTopic;
        this.keyIdentifier = keyIdentifier;
        this.encapsulatedKey = encapsulatedKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncryptedTopic)) {
            return false;
        }
        EncryptedTopic encryptedTopic = (EncryptedTopic) obj;
        // Arrays.equals compares element by element, so two instances built from separate arrays
        // holding the same bytes are equal; this instance's keyIdentifier is dereferenced here, so
        // it must be non-null.
        if (!Arrays.equals(this.encryptedTopic, encryptedTopic.encryptedTopic) || !this.keyIdentifier.contentEquals(encryptedTopic.keyIdentifier) || !Arrays.equals(this.encapsulatedKey, encryptedTopic.encapsulatedKey)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the array contents to match equals; hashing the arrays themselves would use
        // identity hashes, so equal instances could hash differently.
        return Objects.hash(Arrays.hashCode(this.encryptedTopic), this.keyIdentifier, Integer.valueOf(Arrays.hashCode(this.encapsulatedKey)));
    }

    @Override
    public final String toString() {
        // Both byte arrays are decoded as text with CharsetHolder.DEFAULT, so the printed form
        // depends on that charset and on what bytes the arrays hold.
        Charset charset = CharsetHolder.DEFAULT;
        StringBuilder stringBuilder = new StringBuilder("EncryptedTopic { ");
        StringBuilder stringBuilder2 = new StringBuilder("EncryptedTopic=");
        stringBuilder2.append(new String(this.encryptedTopic, charset));
        stringBuilder2.append(", KeyIdentifier=");
        stringBuilder2.append(this.keyIdentifier);
        stringBuilder2.append(", EncapsulatedKey=");
        stringBuilder2.append(new String(this.encapsulatedKey, charset));
        stringBuilder2.append(" }");
        stringBuilder.append(stringBuilder2.toString());
        return stringBuilder.toString();
    }
}
