/*
 * Holds an array of metadata entries together with a presentation time. appendEntries and
 * appendGroup build new groups that keep this group's time, and equals, hashCode and toString
 * cover both fields.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

public final class EntryGroup {

    public final MetadataEntry[] entries;
    public final long presentationTime;

    public EntryGroup(List<? extends MetadataEntry> list) {
        this((MetadataEntry[]) list.toArray(new MetadataEntry[0]));
    }

    public EntryGroup(MetadataEntry... entries) {
        // Without an explicit time, the group gets -9223372036854775807L, which is the value
        // toString leaves out.
        this(-9223372036854775807L, entries);
    }

    public EntryGroup(long presentationTime, MetadataEntry... entries) {
        this.presentationTime = presentationTime;
        // The array is stored as given, not copied, so later writes by the caller show in this
        // group.
        this.entries = (MetadataEntry[]) entries;
    }

    public final EntryGroup appendEntries(MetadataEntry... newEntries) {
        // Appending nothing returns this same group.
        if (newEntries.length == 0) {
            return this;
        }
        String deviceInfo = CommonConstants.DEVICE_INFO;
        // Copies into a longer array and appends the new entries; for example, 2 existing and 3
        // new entries give a new 5-entry group with the same presentationTime.
        Object copyOf = Arrays.copyOf(this.entries, this.entries.length + newEntries.length);
        System.arraycopy(newEntries, 0, copyOf, this.entries.length, newEntries.length);
        return new EntryGroup(this.presentationTime, (MetadataEntry[]) copyOf);
    }

    public final EntryGroup appendGroup(EntryGroup entryGroup) {
        if (entryGroup == null) {
            return this;
        }
        // A null group returns this; otherwise only its entries are taken, and its
        // presentationTime is dropped.
        return appendEntries(entryGroup.entries);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Equality requires the exact class, element-wise equal entries and the same time.
            if (other != null && EntryGroup.class == other.getClass()) {
                EntryGroup entryGroup = (EntryGroup) other;
                if (Arrays.equals(this.entries, entryGroup.entries) && this.presentationTime == entryGroup.presentationTime) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.presentationTime) + (Arrays.hashCode(this.entries) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("entries=");
        sb.append(Arrays.toString(this.entries));
        String suffix = "";
        long time = this.presentationTime;
        if (time != -9223372036854775807L) {
            suffix = ", presentationTimeUs=".concat(String.valueOf(time));
        }
        sb.append(suffix);
        return sb.toString();
    }
}
