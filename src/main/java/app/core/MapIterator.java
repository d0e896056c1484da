/*
 * Iterates the entries of five map types chosen by kind. Each map has an array part followed by an
 * overflow map, and its array entries come first by position, then the overflow map's entry set.
 * index tracks the last array position returned and is read by hasNext, next and remove. remove
 * must follow a next, because canRemove is set by next and cleared by remove. The overflow
 * iterator is created lazily and cached: kinds 0 and 1 use getEntryIterator, while kinds 2, 3 and
 * every other value use getOverflowIterator.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MapIterator implements Iterator {

    /**
     * Selects the map type: 0 is ArrayEntryMap, 1 SortedArrayMap, 2 HashMapA, 3 LinkedEntryMap,
     * and any other value ChainedHashMap. Every cast below relies on it matching the map passed
     * in.
     */
    public final byte kind;
    public final AbstractMap map;
    /**
     * Iterator over the overflow entry set, created on first use and reused afterwards, so
     * overflow iteration keeps its position across calls.
     */
    public Iterator cachedIterator;
    /**
     * Array position of the last entry returned, -1 before the first next. It keeps growing past
     * the array size while overflow entries are returned, which is how next and remove tell the
     * two parts apart.
     */
    public int index;
    /**
     * True only between a next and the following remove.
     */
    public boolean canRemove;

    public MapIterator(AbstractMap map, byte kind) {
        this.kind = kind;
        this.map = map;
        this.index = -1;
    }

    /**
     * Serves kind 0 through its case and kind 1 through its default branch, which casts to
     * SortedArrayMap.
     */
    public Iterator getEntryIterator() {
        switch (kind) {
            case 0: {
                Iterator iterator = cachedIterator;
                if (iterator == null) {
                    iterator = ((ArrayEntryMap) map).overflowEntries.entrySet().iterator();
                    cachedIterator = iterator;
                }
                return iterator;
            }
            default: {
                Iterator iterator = cachedIterator;
                if (iterator == null) {
                    iterator = ((SortedArrayMap) map).overflowEntries.entrySet().iterator();
                    cachedIterator = iterator;
                }
                return iterator;
            }
        }
    }

    /**
     * Applies the same lazy caching to kinds 2 and 3 and to the ChainedHashMap default, each
     * reading its own map's overflowEntries.
     */
    public Iterator getOverflowIterator() {
        switch (kind) {
            case 2: {
                Iterator iterator = cachedIterator;
                if (iterator == null) {
                    iterator = ((HashMapA) map).overflowEntries.entrySet().iterator();
                    cachedIterator = iterator;
                }
                return iterator;
            }
            case 3: {
                Iterator iterator = cachedIterator;
                if (iterator == null) {
                    iterator = ((LinkedEntryMap) map).overflowEntries.entrySet().iterator();
                    cachedIterator = iterator;
                }
                return iterator;
            }
            default: {
                Iterator iterator = cachedIterator;
                if (iterator == null) {
                    iterator = ((ChainedHashMap) map).overflowEntries.entrySet().iterator();
                    cachedIterator = iterator;
                }
                return iterator;
            }
        }
    }


    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0: {
                // A next entry exists while index + 1 is still inside the array part; past the
                // array part, the answer comes from the overflow iterator.
                int i = index + 1;
                ArrayEntryMap map = (ArrayEntryMap) this.map;
                int size = map.entryList.size();
                // Kind 0 creates the overflow iterator here even when the overflow map is empty;
                // the other kinds check isEmpty first and skip creating it.
                if ((i >= size) && (!getEntryIterator().hasNext())) {
                    return false;
                } else {
                    return true;
                }
            }
            case 1: {
                int i = index + 1;
                SortedArrayMap map = (SortedArrayMap) this.map;
                int size = map.entryList.size();
                if ((!(i >= size)) || (!map.overflowEntries.isEmpty() && getEntryIterator().hasNext())) {
                    return true;
                } else {
                    return false;
                }
            }
            case 2: {
                int i = index + 1;
                HashMapA hashMap = (HashMapA) map;
                int count = hashMap.entryCount;
                if ((!(i >= count)) || (!hashMap.overflowEntries.isEmpty() && getOverflowIterator().hasNext())) {
                    return true;
                } else {
                    return false;
                }
            }
            case 3: {
                int i = index + 1;
                LinkedEntryMap linkedMap = (LinkedEntryMap) map;
                int count = linkedMap.entryCount;
                if ((!(i >= count)) || (!linkedMap.overflowEntries.isEmpty() && getOverflowIterator().hasNext())) {
                    return true;
                } else {
                    return false;
                }
            }
            default: {
                int i = index + 1;
                ChainedHashMap chainedMap = (ChainedHashMap) map;
                int count = chainedMap.entryCount;
                if ((!(i >= count)) || (!chainedMap.overflowEntries.isEmpty() && getOverflowIterator().hasNext())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0: {
                canRemove = true;
                // index is advanced before the bounds check. For example, with three array entries
                // and index 2, next sets index to 3, the check fails, and the first overflow entry
                // is returned.
                index++;
                ArrayEntryMap arrayMap = (ArrayEntryMap) map;
                if (index < arrayMap.entryList.size()) {
                    return (Map.Entry) arrayMap.entryList.get(index);
                } else {
                    Map.Entry entry = (Map.Entry) getEntryIterator().next();
                    return entry;
                }
            }
            case 1: {
                canRemove = true;
                index++;
                SortedArrayMap sortedMap = (SortedArrayMap) map;
                if (index < sortedMap.entryList.size()) {
                    return (Map.Entry) sortedMap.entryList.get(index);
                } else {
                    Map.Entry entry = (Map.Entry) getEntryIterator().next();
                    return entry;
                }
            }
            case 2: {
                canRemove = true;
                int i = index + 1;
                index = i;
                HashMapA hashMap = (HashMapA) map;
                // These kinds read the entries array directly, bounded by entryCount rather than
                // the array length, so slots past entryCount are never returned.
                if (i < hashMap.entryCount) {
                    return (MapNodeA) hashMap.entries[i];
                } else {
                    Map.Entry entry = (Map.Entry) getOverflowIterator().next();
                    return entry;

                }
            }
            case 3: {
                canRemove = true;
                int i = index + 1;
                index = i;
                LinkedEntryMap linkedMap = (LinkedEntryMap) map;
                if (i < linkedMap.entryCount) {
                    return (MapNodeB) linkedMap.entries[i];
                } else {
                    Map.Entry entry = (Map.Entry) getOverflowIterator().next();
                    return entry;
                }
            }
            default: {
                canRemove = true;
                int i = index + 1;
                index = i;
                ChainedHashMap chainedMap = (ChainedHashMap) map;
                if (i < chainedMap.entryCount) {
                    return (MapNodeC) chainedMap.entries[i];
                } else {
                    Map.Entry entry = (Map.Entry) getOverflowIterator().next();
                    return entry;
                }
            }
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0: {

                ArrayEntryMap arrayMap = (ArrayEntryMap) map;
                // A second remove without a next in between finds canRemove false and goes to
                // Log2.illegalState instead of removing anything.
                if (canRemove) {
                    canRemove = false;
                    int arraySize = ArrayEntryMap.ARRAY_SIZE;
                    arrayMap.checkMutable();
                    // The check uses index before it is lowered. The removed entry sits at index,
                    // and lowering index by one makes the following next land on the same
                    // position, which now holds the entry shifted into it. For example, removing
                    // at 2 sets index to 1, and next returns position 2 again.
                    if (index < arrayMap.entryList.size()) {
                        index--;
                        arrayMap.removeArrayEntryAt(index + 1);
                    } else {
                        // Past the array part, the removal goes through the cached overflow
                        // iterator, which returned this entry last.
                        getEntryIterator().remove();
                    }
                } else {
                    Log2.illegalState("remove() was called before next()");
                }
                return;
            }
            case 1: {
                SortedArrayMap sortedMap = (SortedArrayMap) map;
                if (canRemove) {
                    canRemove = false;
                    int arraySize = SortedArrayMap.ARRAY_SIZE;
                    sortedMap.checkMutable();
                    if (index < sortedMap.entryList.size()) {
                        index--;
                        sortedMap.removeArrayEntryAt(index + 1);
                    } else {
                        getEntryIterator().remove();
                    }
                } else {
                    Log2.illegalState("remove() was called before next()");
                }
                return;
            }
            case 2: {
                if (canRemove) {
                    canRemove = false;
                    HashMapA hashMap = (HashMapA) map;
                    // checkMutable is called before any structural change, in every kind.
                    hashMap.checkMutable();
                    int i = index;
                    if (i < hashMap.entryCount) {
                        index = i - 1;
                        hashMap.removeArrayEntryAt(i);
                    } else {
                        getOverflowIterator().remove();
                    }
                } else {
                    Log2.illegalState("remove() was called before next()");
                }
                return;
            }
            case 3: {
                if (canRemove) {
                    canRemove = false;
                    LinkedEntryMap linkedMap = (LinkedEntryMap) map;
                    linkedMap.checkMutable();
                    int i = index;
                    if (i < linkedMap.entryCount) {
                        index = i - 1;
                        linkedMap.removeArrayEntryAt(i);
                    } else {
                        getOverflowIterator().remove();
                    }
                } else {
                    Log2.illegalState("remove() was called before next()");
                }
                return;
            }
            default: {
                if (canRemove) {
                    canRemove = false;
                    ChainedHashMap chainedMap = (ChainedHashMap) map;
                    chainedMap.checkMutable();
                    int i = index;
                    // ChainedHashMap removes the array entry inline instead of calling
                    // removeArrayEntryAt, and may then refill the freed slot from the overflow
                    // map.
                    if (i < chainedMap.entryCount) {
                        index = i - 1;
                        chainedMap.checkMutable();
                        Object[] entries = chainedMap.entries;
                        Object removedKey = ((MapNodeC) entries[i]).key;
                        // Shift the remaining array entries left over the removed one.
                        System.arraycopy(entries, i + 1, entries, i, chainedMap.entryCount - i - 1);
                        // entryCount shrinks first, so the moved overflow entry below is written
                        // at the new end of the array part.
                        chainedMap.entryCount--;
                        // The moved entry lands at the last array position, which is still above
                        // index, so this iteration reaches it through the array part. For example,
                        // with entryCount 4 and removal at 1, entries shift to 1 and 2, and the
                        // moved entry goes to 3 with entryCount back at 4; index becomes 0, so
                        // next visits 1, 2 and 3.
                        if (!chainedMap.overflowEntries.isEmpty()) {
                            // Move the first overflow entry into the freed array slot.
                            Iterator iterator = chainedMap.overflowEntriesMutable().entrySet().iterator();
                            Object[] table = chainedMap.entries;
                            int size = chainedMap.entryCount;
                            Map.Entry entry = (Map.Entry) iterator.next();
                            // Only an entry with a non-null key is moved; a null key goes to
                            // Assertions.fail, and the entry stays in the overflow map.
                            if (entry.getKey() != null) {
                                Object value = entry.getValue();
                                table[size] = new MapNodeC(chainedMap, entry.getKey(), value);
                                chainedMap.entryCount++;
                                iterator.remove();
                            } else {
                                Assertions.fail();
                            }
                        }
                    } else {
                        getOverflowIterator().remove();
                    }
                } else {
                    Log2.illegalState("remove() was called before next()");
                }
                return;
            }
        }
    }
}
