/*
 * Session key taken from a builder's key value. Equality compares only that identifier, and EMPTY
 * is built from a fresh builder.
 */
package app.core;

import java.util.Objects;

public final class SessionKey {
    public static final SessionKey EMPTY = new SessionKey(new KeyBuilder());
    public final KeyIdentifier identifier;

    public SessionKey(KeyBuilder builder) {
        this.identifier = (KeyIdentifier) builder.keyValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof SessionKey) {
            return this.identifier.equals(((SessionKey) obj).identifier);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the identifier with fixed constants, so the hash still depends only on the
        // identifier and stays consistent with equals.
        return Objects.hash(this.identifier, null, null, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
    }
}
