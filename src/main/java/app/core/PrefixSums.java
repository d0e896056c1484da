/*
 * An int sequence holding a backing array plus a size, with element-wise equality, hashing and
 * printing. prefixSumsOf copies its arguments into a new array one slot longer, with 0 at index 0.
 * For example, prefixSumsOf(4, 7) gives values [0, 4, 7] with size 3, and prints as "[0, 4, 7]".
 */
package app.core;

import java.io.Serializable;

public final class PrefixSums implements Serializable {
    /**
     * EMPTY has size 0 and prints "[]"; prefixSumsOf() with no arguments is not EMPTY but the
     * one-element sequence [0].
     */
    public static final PrefixSums EMPTY = new PrefixSums(new int[0], 0);
    public final int[] values;
    public final int size;

    public PrefixSums(int[] iArr, int i) {
        this.values = iArr;
        this.size = i;
    }

    public static PrefixSums prefixSumsOf(int... iArr) {
        // The limit keeps iArr.length + 1 from overflowing int.
        sc4.l("the total number of elements must fit in an int", iArr.length <= 2147483646);
        int length = iArr.length + 1;
        int[] iArr2 = new int[length];
        iArr2[0] = 0;
        System.arraycopy(iArr, 0, iArr2, 1, iArr.length);
        return new PrefixSums(iArr2, length);
    }

    public final int get(int i) {
        sc4.q(i, this.size);
        return this.values[i];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PrefixSums)) {
            return false;
        }
        PrefixSums prefixSums = (PrefixSums) obj;
        int i = this.size;
        if (i != prefixSums.size) {
            return false;
        }
        // Only the first size entries are compared, so any slots of the backing arrays past size
        // do not affect equality.
        for (int i2 = 0; i2 < i; i2++) {
            if (get(i2) != prefixSums.get(i2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            // Uses the 31-multiplier scheme over the first size values, matching equals. For [0,
            // 4]: 1*31+0 = 31, then 31*31+4 = 965.
            i = (i * 31) + Integer.hashCode(this.values[i2]);
        }
        return i;
    }

    @Override
    public final String toString() {
        int i = this.size;
        if (i == 0) {
            return "[]";
        }
        // Assumes about five characters per element as the starting capacity.
        StringBuilder sb = new StringBuilder(i * 5);
        sb.append('[');
        int[] iArr = this.values;
        sb.append(iArr[0]);
        for (int i2 = 1; i2 < i; i2++) {
            sb.append(", ");
            sb.append(iArr[i2]);
        }
        return sb.append(']').toString();
    }
}
