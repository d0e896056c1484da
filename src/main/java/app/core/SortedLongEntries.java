/*
 * Stores parallel arrays in which keys are in ascending order and values sit at the same
 * positions, with size giving how many slots indexOf searches. indexOf finds a key's position or
 * where it would be inserted. withEntry returns a new instance holding every non-null value plus
 * one new entry placed by key, so slots whose value is null are dropped along the way. Neither
 * method writes to the arrays it reads, and the constructor stores the arrays it is given as they
 * are.
 */
package app.core;

public final class SortedLongEntries {
    public final int size;
    public final long[] keys;
    public final Object[] values;

    public SortedLongEntries(int size, long[] keys, Object[] values) {
        this.size = size;
        this.keys = keys;
        this.values = values;
    }

    // Binary search over the sorted keys; a negative result encodes the insertion point.
    public final int indexOf(long key) {
        int count = this.size;
        int high = count - 1;
        // A size of 0 makes high -1 and returns -1 straight away, meaning insertion point 0.
        if (high != -1) {
            long[] keys = this.keys;
            // A single slot is handled without the loop: an equal key gives 0, a smaller stored
            // key gives -2 (insert at 1), and a larger one gives -1.
            if (high != 0) {
                int low = 0;
                while (low <= high) {
                    int mid = (low + high) >>> 1;
                    // Example with keys [3,7,9] and key 8: mid 1 (7) sets low to 2, mid 2 (9) sets
                    // high to 1, and the loop ends returning -(2+1) = -3, which is insertion point
                    // 2.
                    long diff = keys[mid] - key;
                    if (diff >= 0) {
                        if (diff <= 0) {
                            return mid;
                        }
                        high = mid - 1;
                    } else {
                        low = mid + 1;
                    }
                }
                return -(low + 1);
            }
            long firstKey = keys[0];
            if (firstKey == key) {
                return 0;
            }
            if (firstKey < key) {
                return -2;
            }
        }
        return -1;
    }

    // Returns a copy without null entries and with the given entry inserted in key order.
    public final SortedLongEntries withEntry(long key, Object value) {
        Object[] values = this.values;
        int count = 0;
        // This counts non-null values across the whole values array, not only the first size
        // slots.
        for (Object existing : values) {
            if (existing != null) {
                count++;
            }
        }
        // The new arrays have room for every live entry plus the added one.
        int newSize = count + 1;
        long[] newKeys = new long[newSize];
        Object[] newValues = new Object[newSize];
        // A newSize of 1 means no live entries, so the new entry fills the only slot.
        if (newSize > 1) {
            int target = 0;
            int source = 0;
            long[] keys;
            int size;
            while (true) {
                keys = this.keys;
                size = this.size;
                // The loop copies live entries until it meets the first stored key greater than
                // key and puts the new entry there; an existing entry with an equal key stays and
                // the new one follows it.
                if (target >= newSize || source >= size) {
                    break;
                }
                long currentKey = keys[source];
                Object currentValue = values[source];
                if (currentKey > key) {
                    newKeys[target] = key;
                    newValues[target] = value;
                    target++;
                    break;
                }
                if (currentValue != null) {
                    newKeys[target] = currentKey;
                    newValues[target] = currentValue;
                    target++;
                }
                source++;
            }
            // If every stored key was no greater than key, the new entry goes last, at index
            // count.
            if (source == size) {
                newKeys[count] = key;
                newValues[count] = value;
            } else {
                // Otherwise the remaining live entries are copied after it; for example, keys
                // [2,5,9] with values [a,null,c] and withEntry(6,x) give [2,6,9].
                while (target < newSize) {
                    long currentKey = keys[source];
                    Object currentValue = values[source];
                    if (currentValue != null) {
                        newKeys[target] = currentKey;
                        newValues[target] = currentValue;
                        target++;
                    }
                    source++;
                }
            }
        } else {
            newKeys[0] = key;
            newValues[0] = value;
        }
        return new SortedLongEntries(newSize, newKeys, newValues);
    }
}
