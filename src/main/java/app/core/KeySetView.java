/*
 * Set view over one sorted slice of a SortedArrayMap's keys array, bounded by the map's offsets
 * table. Membership uses binary search, and iteration is handed to CompositeIterator.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

public final class KeySetView extends AbstractSet {
    public final SortedArrayMap map;
    public final int index;

    public KeySetView(SortedArrayMap sortedArrayMap, int i) {
        this.map = sortedArrayMap;
        this.index = i;
    }

    /**
     * Index -1 selects the first slice, which starts at 0; any other index gives offsets[index] up
     * to offsets[index + 1]. Example: offsets {2, 5, 9} with index 0 give keys 2 to 4, size 3.
     */
    public final int start() {
        int i = this.index;
        if (i == -1) {
            return 0;
        }
        return this.map.offsets[i];
    }

    public final int end() {
        return this.map.offsets[this.index + 1];
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final boolean contains(Object o) {
        int iStart = start();
        int iEnd = end();
        // Binary search needs the slice to be sorted by this same comparator.
        KeyComparator comparator = this.index == -1 ? SortedArrayMap.KEY_COMPARATOR : ValueComparators.DEFAULT;
        return Arrays.binarySearch(this.map.keys, iStart, iEnd, o, comparator) >= 0;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable, java.util.Set
    public final Iterator iterator() {
        return new CompositeIterator(this, (byte) 0);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        return end() - start();
    }
}
