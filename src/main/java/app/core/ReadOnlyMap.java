/*
 * Wraps a Map as a read-only Map. Queries, size, views, hashCode and equals go to the wrapped map,
 * and every method that would change the contents throws UnsupportedOperationException with the
 * same message. Lookups accept only String keys and Element values; any other type is reported
 * absent without consulting the wrapped map. The wrapper keeps the reference it was given, so
 * changes made to that map elsewhere show through it.
 */
package app.core;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class ReadOnlyMap extends Element implements Map, MapMarker {
    public static final ReadOnlyMapCompanion Companion = new ReadOnlyMapCompanion();
    public final Map map;

    // Constructor
    public ReadOnlyMap(Map map) {
        // getClass makes a null map fail here with NullPointerException instead of on first use.
        map.getClass();
        this.map = map;
    }

    @Override
    public final java.util.Set entrySet() {
        // The entry, key and value sets are the wrapped map's own views, returned without a
        // wrapper.
        return this.map.entrySet();
    }

    @Override
    public final void clear() {
        // Each mutator below, including default methods such as compute and merge, throws instead
        // of delegating.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final java.lang.Object compute(java.lang.Object key, BiFunction remappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final java.lang.Object computeIfAbsent(java.lang.Object key, Function mappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final java.lang.Object computeIfPresent(java.lang.Object key, BiFunction remappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean containsKey(java.lang.Object key) {
        // A non-String key is reported absent; for example containsKey(1) is false whatever the
        // wrapped map holds.
        if (!(key instanceof String)) {
            return false;
        }
        String stringKey = (String) key;
        return this.map.containsKey(stringKey);
    }

    @Override
    public final boolean containsValue(java.lang.Object value) {
        // Only Element instances are looked up as values.
        if (!(value instanceof Element)) {
            return false;
        }
        Element messageBuilderLite = (Element) value;
        return this.map.containsValue(messageBuilderLite);
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        // Compares the wrapped map with other, not this wrapper, so equality follows the wrapped
        // map's contents.
        return EqualityUtils.areEqual(this.map, other);
    }

    @Override
    public final java.lang.Object get(java.lang.Object key) {
        // Non-String keys give null, the same as a missing key.
        if (!(key instanceof String)) {
            return null;
        }
        String stringKey = (String) key;
        // The value is cast to Element, so a value of another type in the wrapped map fails here
        // with ClassCastException.
        return (Element) this.map.get(stringKey);
    }

    @Override
    public final int hashCode() {
        // Matches the wrapped map's hash, in line with equals comparing the wrapped map.
        return this.map.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final java.util.Set keySet() {
        return this.map.keySet();
    }

    @Override
    public final java.lang.Object merge(java.lang.Object key, java.lang.Object value, BiFunction remappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final java.lang.Object put(java.lang.Object key, java.lang.Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void putAll(Map from) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final java.lang.Object putIfAbsent(java.lang.Object key, java.lang.Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final java.lang.Object remove(java.lang.Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean remove(java.lang.Object key, java.lang.Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final java.lang.Object replace(java.lang.Object key, java.lang.Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean replace(java.lang.Object key, java.lang.Object oldValue, java.lang.Object newValue) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void replaceAll(BiFunction function) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final String toString() {
        // Renders the entries separated by commas inside braces, each entry formatted by a
        // TransformFunction.
        return CollectionUtils.joinToString((Iterable) this.map.entrySet(), ",", "{", "}", new TransformFunction((byte) 12), 24);
    }

    @Override
    public final Collection values() {
        return this.map.values();
    }
}
