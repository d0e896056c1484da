/*
 * Merges a source map field into a target, copying the target first if it is not mutable. An empty
 * source returns the target unchanged, as the same instance.
 */
package app.core;

import java.util.AbstractMap;

public final class MapMerger {
    public static MutableMapField mergeInto(Object target, Object source) {
        MutableMapField merged = (MutableMapField) target;
        AbstractMap other = (MutableMapField) source;
        if (!other.isEmpty()) {
            if (!merged.isMutable) {
                merged = merged.mutableCopy();
            }
            merged.ensureMutable();
            if (!other.isEmpty()) {
                merged.putAll(other);
            }
        }
        return merged;
    }
}
