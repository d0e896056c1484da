/*
 * Read-only set view that takes membership and size from a map but iterates and copies through a
 * list view. contains is true only when the map returns a non-null value for the element. Both
 * iterator methods start the list iterator at index 0.
 */
package app.core;

import java.util.Iterator;

public final class MapValues extends ImmutableSetBase {
    public final transient RegularMapView map;
    public final transient RegularListView list;

    public final boolean contains(Object element) {
        return this.map.get(element) != null;
    }

    public final int size() {
        return this.map.size;
    }

    public final boolean isPartialView() {
        return true;
    }

    public final int copyIntoArray(Object[] dst) {
        return this.list.copyIntoArray(dst);
    }

    public final ImmutableListBase asList() {
        return this.list;
    }

    public final ReadOnlyIterator readOnlyIterator() {
        return this.list.listIterator(0);
    }

    public final Iterator iterator() {
        return this.list.listIterator(0);
    }

    public MapValues(RegularMapView map, RegularListView list) {
        super();
        this.map = map;
        this.list = list;
    }
}
