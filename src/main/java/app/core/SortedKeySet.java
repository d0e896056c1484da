/*
 * Sorted view of a sorted map's keys, tied to a multimap owner. Ordering queries read the backing
 * map directly. Each range view wraps the matching sub-map in a new SortedKeySet with the same
 * owner.
 */
package app.core;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedKeySet extends MapKeySet implements SortedSet {
    public final MultimapOwner owner;

    public SortedKeySet(MultimapOwner multimapOwner, SortedMap sortedMap) {
        super(multimapOwner, sortedMap);
        this.owner = multimapOwner;
    }

    public SortedMap getBackingSortedMap() {
        return (SortedMap) this.backingMap;
    }

    @Override
    public final Comparator comparator() {
        return getBackingSortedMap().comparator();
    }

    @Override
    public final Object first() {
        // Throws NoSuchElementException when the map is empty, as SortedMap.firstKey does; last
        // behaves the same way.
        return getBackingSortedMap().firstKey();
    }

    @Override
    public SortedSet headSet(Object obj) {
        // Sub-map views stay backed by the original map, so a change made through either one shows
        // in both.
        return new SortedKeySet(this.owner, getBackingSortedMap().headMap(obj));
    }

    @Override
    public final Object last() {
        return getBackingSortedMap().lastKey();
    }

    @Override
    public SortedSet subSet(Object obj, Object obj2) {
        return new SortedKeySet(this.owner, getBackingSortedMap().subMap(obj, obj2));
    }

    @Override
    public SortedSet tailSet(Object obj) {
        return new SortedKeySet(this.owner, getBackingSortedMap().tailMap(obj));
    }
}
