/*
 * Adapts an ElementComparator to the RangeBase compare contract. Comparison, hash code and text
 * are all passed to the wrapped comparator.
 */
package app.core;

import java.io.Serializable;

public final class ComparatorWrapper extends RangeBase implements Serializable {
    public final ElementComparator comparator;

    public ComparatorWrapper(ElementComparator comparator) {
        super(0);
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return this.comparator.compare(obj, obj2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ComparatorWrapper) {
            // Two wrappers are equal only when they wrap the very same comparator instance. This
            // fits hashCode, because one instance always gives one hash.
            return this.comparator == ((ComparatorWrapper) obj).comparator;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null comparator would throw here and in compare and toString, since all three call it
        // directly.
        return this.comparator.hashCode();
    }

    @Override
    public final String toString() {
        return this.comparator.toString();
    }
}
