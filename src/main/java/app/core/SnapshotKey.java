/*
 * Holds a nullable Long timestamp, a label and a set of tags in final fields, with no added
 * behavior.
 */
package app.core;

import java.util.HashSet;

public final class SnapshotKey {
    public final Long timestampMs;
    public final String label;
    public final HashSet tags;

    public SnapshotKey(Long timestamp, String str, HashSet hashSet) {
        this.timestampMs = timestamp;
        this.label = str;
        this.tags = hashSet;
    }
}
