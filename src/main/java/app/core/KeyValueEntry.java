/*
 * Holds an immutable pair and compares equal to any MapEntry whose first and second values each
 * match under io2.e.
 */
package app.core;

public final class KeyValueEntry implements MapEntry {
    public final Object first;
    public final Object second;

    public KeyValueEntry(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object getFirst() {
        return this.first;
    }

    @Override
    public final Object getSecond() {
        return this.second;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof MapEntry) {
            MapEntry mapEntry = (MapEntry) obj;
            if (io2.e(this.first, mapEntry.getFirst()) && io2.e(this.second, mapEntry.getSecond())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first value's hash is multiplied by 31 and added to the second's, with null counting as
     * 0. For example, hashes 2 and 5 give 67.
     */
    public final int hashCode() {
        Object obj = this.first;
        int hash = (obj != null ? obj.hashCode() : 0) * 31;
        Object obj2 = this.second;
        return hash + (obj2 != null ? obj2.hashCode() : 0);
    }
}
