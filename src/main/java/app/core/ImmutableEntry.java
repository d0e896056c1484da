/*
 * Map entry with a fixed key and value whose setValue always throws. Kind 0 follows the Map.Entry
 * contract for equality, hash and "key=value" text. Other kinds use Object's identity-based
 * versions.
 */
package app.core;

import java.util.Map;

public class ImmutableEntry implements Map.Entry, ReadOnlyMarker {
    public final Object key;
    public final Object value;
    public final byte kind;
    public int hashCode() {
        switch (kind) {
            case 0: {
                Object key = this.getKey();
                int keyHash = (key != null) ? key.hashCode() : 0;
                Object value = this.getValue();
                // A null key or value contributes 0, so key "a" with a null value hashes to
                // "a".hashCode().
                return keyHash ^ ((value != null) ? value.hashCode() : 0);
            }
            default:
                return super.hashCode();
        }
    }

    public boolean equals(Object other) {
        switch (kind) {
            case 0: {
                Map.Entry entry = other instanceof Map.Entry ? (Map.Entry)other : null;
                // Matches any Map.Entry with an equal key and value, not only instances of this
                // class.
                return entry != null && Objects2.areEqual(entry.getKey(), this.getKey()) && Objects2.areEqual(entry.getValue(), this.getValue());
            }
            default:
                return super.equals(other);
        }
    }

    public String toString() {
        switch (kind) {
            case 0: {
                Object key = this.getKey();
                return key + "=" + this.getValue();
            }
            default:
                return super.toString();
        }
    }

    public final Object getKey() {
        switch (kind) {
            // Kind 0 falls through, so both branches return the stored key.
            case 0:

            default:
                return this.key;
        }
    }

    public Object getValue() {
        switch (kind) {
            case 0:
            default:
                return this.value;
        }
    }

    public Object setValue(Object newValue) {
        switch (kind) {
            // Kind 0 falls through to the default, so every kind rejects setValue.
            case 0:

            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public ImmutableEntry(Object key, Object value, byte kind) {
        super();
        this.kind = kind;
        this.key = key;
        this.value = value;
    }
}
