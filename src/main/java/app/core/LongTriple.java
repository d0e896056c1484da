/*
 * A value holding three longs.
 */
package app.core;

import java.util.Objects;

public final class LongTriple implements Comparable {
    public final long primary;
    public final long secondary;
    public final long tertiary;

    public LongTriple(long j, long j2, long j3) {
        this.primary = j;
        this.secondary = j2;
        this.tertiary = j3;
    }

    @Override
    public final int compareTo(Object obj) {
        // Ordering looks only at primary, so two triples that differ in secondary or tertiary
        // compare as 0 while equals returns false; sorted sets or maps keyed on it will treat them
        // as the same key.
        return Long.compare(this.primary, ((LongTriple) obj).primary);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LongTriple)) {
            return false;
        }
        LongTriple longTriple = (LongTriple) obj;
        return this.primary == longTriple.primary && this.secondary == longTriple.secondary && this.tertiary == longTriple.tertiary;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{Long.valueOf(this.primary), Long.valueOf(this.secondary), Long.valueOf(this.tertiary)});
    }
}
