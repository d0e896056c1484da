/*
 * Read-only ListIterator over a FixedList, moving a cursor that sits between elements. next and
 * previous move the cursor and fetch through elementAt, while add and set throw
 * UnsupportedOperationException.
 */
package app.core;

import java.util.ListIterator;

public final class ImmutableListIterator extends ReadOnlyIterator implements ListIterator {
    public final int size;
    public int index;
    public final FixedList list;

    public ImmutableListIterator(FixedList fixedList, int i) {
        super((byte) 0);
        // Size is read only once, here, so the list's length must stay the same while the iterator
        // is in use.
        this.size = fixedList.size();
        // The start index may range from 0 to size inclusive; size itself places the cursor past
        // the last element.
        IndexChecks.checkPositionIndex(i, size);
        this.index = i;
        this.list = fixedList;
    }

    @Override // java.util.ListIterator
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    public final Object elementAt(int index) {
        return list.get(index);
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return index < size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return index > 0;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            IteratorErrors.noSuchElement();
            return null;
        }
        int i = index;
        index = i + 1;
        return elementAt(i);
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return index;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (!hasPrevious()) {
            IteratorErrors.noSuchElement();
            return null;
        }
        // Example: with size 3 and index 3, previous sets index to 2 and returns element 2;
        // nextIndex then reports 2 and previousIndex 1.
        int i = index - 1;
        index = i;
        return elementAt(i);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return index - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
