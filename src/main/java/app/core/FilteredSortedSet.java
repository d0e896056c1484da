/*
 * Presents a sorted view of only those elements of an underlying SortedSet that pass a predicate.
 * Range views wrap the matching range of the underlying set with the same predicate, so they stay
 * filtered. first() and last() scan for the nearest passing element.
 */
package app.core;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

public final class FilteredSortedSet extends PredicateFilteredCollection implements SortedSet {
    public FilteredSortedSet(Collection collection, ElementPredicate predicate) {
        super(collection, predicate);
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        // Filtering drops elements but never reorders them, so the underlying comparator still
        // applies; it is null when that set uses natural ordering.
        return ((SortedSet) this.unfiltered).comparator();
    }

    @Override // java.util.SortedSet
    public final Object first() {
        Iterator it = this.unfiltered.iterator();
        it.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (this.predicate.apply(next)) {
                return next;
            }
        }
        // Reached when no element passes the predicate, including when the underlying set is
        // empty.
        ElementErrors.noSuchElement();
        return null;
    }

    @Override // java.util.SortedSet
    public final SortedSet headSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).headSet(obj), this.predicate);
    }

    // Walks backwards from the end until an element passes the predicate.
    @Override // java.util.SortedSet
    public final Object last() {
        SortedSet sortedSet = (SortedSet) this.unfiltered;
        while (true) {
            Object last = sortedSet.last();
            if (this.predicate.apply(last)) {
                return last;
            }
            // Shrinks the view to elements strictly below the rejected one; once it is empty,
            // last() throws NoSuchElementException.
            sortedSet = sortedSet.headSet(last);
        }
    }

    @Override // java.util.SortedSet
    public final SortedSet subSet(Object obj, Object obj2) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).subSet(obj, obj2), this.predicate);
    }

    @Override // java.util.SortedSet
    public final SortedSet tailSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).tailSet(obj), this.predicate);
    }
}
