/*
 * Pairs a string key with a map of extra values so the pair works as a value-based key. equals
 * compares both parts with ObjectChecks.areEqual, and hashCode mixes the same two parts, so equal
 * keys hash alike.
 */
package app.core;

import java.util.Map;

public final class CacheKey {
    public final Map<String, Object> extras;
    public final String key;

    public CacheKey(String key, Map<String, ? extends Object> extras) {
        this.key = key;
        this.extras = MapConversions.toMap(extras);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other instanceof CacheKey) && ObjectChecks.areEqual(this.key, ((CacheKey) other).key) && ObjectChecks.areEqual(this.extras, ((CacheKey) other).extras)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes extras.hashCode() + 31 * key.hashCode(); for example, hashes 5 and 2 give 5 +
        // 62 = 67.
        return this.extras.hashCode() + (this.key.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Key(key=" + this.key + ", extras=" + this.extras + ")";
    }
}
