/*
 * Base for read-only array-backed collections: every mutating method throws
 * UnsupportedOperationException. toArray is built on copyInto, which subclasses implement along
 * with contains and two view methods.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ImmutableArrayCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public final boolean add(Object prop) {
        throw new UnsupportedOperationException();
    }

    public final boolean remove(Object prop) {
        throw new UnsupportedOperationException();
    }

    public boolean isPartialView() {
        return true;
    }

    /**
     * The default reports no backing array. A subclass that returns one must also override
     * arrayStart and arrayEnd, which otherwise throw.
     */
    public Object[] backingArray() {
        return null;
    }

    public int arrayStart() {
        throw new UnsupportedOperationException();
    }

    public int arrayEnd() {
        throw new UnsupportedOperationException();
    }

    public final Object[] toArray() {
        return this.toArray(EMPTY_ARRAY);
    }

    public final Object[] toArray(Object[] other) {
        // Throws NullPointerException when the argument is null.
        other.getClass();
        int numElements = this.size();
        if (other.length < numElements) {
            Object[] backingArray = this.backingArray();
            if (backingArray != null) {
                // Copies only the slice from arrayStart to arrayEnd into a new array of the
                // argument's runtime type.
                return Arrays.copyOfRange(backingArray, this.arrayStart(), this.arrayEnd(), other.getClass());
            }

            if (other.length != 0) {
                // Shrinking to zero and then growing gives a fresh null-filled array of the same
                // component type for copyInto to fill.
                other = Arrays.copyOf(other, 0);
            }
            other = Arrays.copyOf(other, numElements);
        } else if (other.length > numElements) {
            // With 3 elements and a length-5 array, index 3 becomes null and copyInto fills
            // indexes 0 to 2.
            other[numElements] = null;
        }

        this.copyInto(other, 0);
        return other;
    }

    public abstract int copyInto(Object[] array, int offset);

    public final Spliterator spliterator() {
        return Spliterators.spliterator(this, 1296);
    }

    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    public final boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    public final boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean contains(Object element);

    public abstract ImmutableList listIterator2();

    public abstract LocalFunctionResolver keyView();
}
