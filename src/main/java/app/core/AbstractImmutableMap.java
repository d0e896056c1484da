/*
 * Provides the shared read-only behaviour of an immutable map. put, putAll, remove and clear throw
 * UnsupportedOperationException. Lookups, equality, hashing and printing are built on the
 * subclass's get and size and on three views that are created lazily. Subclasses supply get,
 * isPartial and the three create methods; entrySet, getKeySetView and getValuesView call each
 * create method once and cache the result. copyOf reuses an existing non-partial, unsorted
 * instance and otherwise copies the entries through a presized MapBuilder.
 */
package app.core;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

/**
 * Base class for immutable maps; every mutating operation throws
 * {@link UnsupportedOperationException}. The entry set, key set and values views are created lazily.
 */
public abstract class AbstractImmutableMap implements Map, Serializable {

  /**
   * Cached entry set view, built by createEntrySet on the first entrySet call. Being transient, it
   * is not serialized, so a deserialized map starts with null here and rebuilds the view on
   * demand.
   */
  public transient ImmutableSetView entrySetView;

  @Override
  public final void clear() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean containsValue(Object value) {
    // containsValue goes through the values view, which is created here if it does not exist yet.
    return getValuesView().contains(value);
  }

  @Override
  public final ImmutableSetView entrySet() {
    ImmutableSetView es = entrySetView;
    return (es == null) ? (entrySetView = createEntrySet()) : es;
  }

  public abstract ImmutableSetView createEntrySet();

  public abstract ImmutableSetView createKeySet();

  /**
   * Cached key set view filled by getKeySetView; like the other view caches it is transient and
   * null until first use.
   */
  public transient ImmutableSetView keySetView;

  public transient ImmutableCollectionView valuesView;

  @Override
  public final Object getOrDefault(Object key, Object defaultValue) {
    Object result = get(key);
    if (result != null) {
      return result;
    }
    return defaultValue;
  }

  @Override
  public final boolean containsKey(Object key) {
    // A key counts as present only when get returns a non-null value; getOrDefault applies the
    // same null test when it chooses defaultValue.
    return get(key) != null;

  }

  @Override
  public Set keySet() {
    return getKeySetView();
  }

  @Override
  public final Object put(Object k, Object v) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void putAll(Map m) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object remove(Object from) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final int hashCode() {
    // The hash comes from the entry set, matching equals below, which compares entry sets with any
    // Map.
    return SetUtils.hashCodeImpl(entrySet());
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    } else if (object instanceof Map) {
      Map map = (Map) object;
      return entrySet().equals(map.entrySet());
    } else {
      return false;
    }
  }

  @Override
  public final String toString() {
    int size = size();
    // size is checked to be non-negative before it is used to size the buffer.
    EntryChecks.checkNonnegative(size, "size");
    // The initial capacity allows eight characters per entry and is computed in long, so it cannot
    // overflow int, then capped at 2^30. For size 3 it is 24; for size 200 million it would be 1.6
    // billion, so the cap applies.
    StringBuilder result = new StringBuilder((int) Math.min(size * 8L, 1L << 30));
    result.append('{');
    boolean first = true;
    for (Iterator iterator = entrySet().iterator(); iterator.hasNext();) {
      Map.Entry entry = (Map.Entry) iterator.next();
      if (!first) {
        result.append(", ");
      }
      result.append(entry.getKey());
      result.append('=');
      result.append(entry.getValue());
      first = false;
    }
    return result.append('}').toString();
  }

  @Override
  public final boolean isEmpty() {
    return size() == 0;
  }

  public abstract boolean isPartial();

  /**
   * Returns an immutable map containing a single entry.
   */
  public static ArrayImmutableMap of(Object k1, Serializable v1) {
    EntryChecks.checkEntryNotNull(k1, v1);
    // The single entry is stored as the flat key-value array [k1, v1] with a count of 1.
    return ArrayImmutableMap.create(1, new Object[] {k1, v1}, null);
  }

  /**
   * Returns an immutable map containing the same entries as {@code map}. If {@code map} is already an
   * unsorted, non-partial instance of this class, it is returned as is.
   */
  public static AbstractImmutableMap copyOf(Map map) {
    // Sorted maps and partial instances are copied even when they are already of this type, so
    // only a full unsorted instance is returned unchanged.
    if ((map instanceof AbstractImmutableMap) && !(map instanceof SortedMap)) {
      AbstractImmutableMap kvMap = (AbstractImmutableMap) map;
      if (!kvMap.isPartial()) {
        return kvMap;
      }
    }
    Iterable entries = map.entrySet();
    boolean isCollection = entries instanceof Collection;
    // A Collection presizes the builder to its entry count; any other Iterable starts at 4 and
    // gets no further presizing.
    int initialCapacity = isCollection ? ((Collection) entries).size() : 4;
    MapBuilder builder = new MapBuilder(initialCapacity);
    if (isCollection) {
      // Each entry takes two slots: key and value.
      int size = ((Collection) entries).size();
      Object[] current = builder.entries;
      int length = current.length;
      // Keys and values share one array, so n entries need 2n slots. For a map of 5 entries,
      // required is 10, and the array grows through Capacity.expandedCapacity only if it holds
      // fewer than 10.
      int required = size + size;
      if (required > length) {
        builder.entries = Arrays.copyOf(current, Capacity.expandedCapacity(length, required));
      }
    }
    // Entries are added in the source map's iteration order.
    for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
      builder.put(entry.getKey(), entry.getValue());
    }
    return builder.build();
  }

  @Override
  public Collection values() {
    return getValuesView();
  }

  public ImmutableSetView getKeySetView() {
    ImmutableSetView ks = keySetView;
    // Same lazy pattern as entrySet: the first call creates the view and later calls return the
    // cached one.
    return (ks == null) ? (keySetView = createKeySet()) : ks;
  }

  public abstract ImmutableCollectionView createValues();

  public ImmutableCollectionView getValuesView() {
    ImmutableCollectionView v = valuesView;
    // Values view, created by createValues on first use and then reused.
    return (v == null) ? (valuesView = createValues()) : v;
  }

  @Override
  public abstract Object get(Object key);
}
