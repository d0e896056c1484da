/*
 * Computes a value lazily from an initializer and caches it in F. The value is published with a
 * compare-and-set, so all concurrent callers end up returning the same stored value.
 */
package app.core;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazy implements LazyValue, Serializable {
    // Updates the field named "F" by reflection, so that field keeps its name.
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "F");
    public volatile NoArgAction initializer;
    public volatile Object F;

    @Override
    public final Object getValue() {
        Object obj = this.F;
        Markers uninitialized = Markers.UNINITIALIZED_VALUE;
        if (obj != uninitialized) {
            return obj;
        }
        NoArgAction noArgAction = this.initializer;
        // Several threads may run the initializer at the same time. Only the first compare-and-set
        // stores its result, and the other threads return that stored value instead of their own.
        if (noArgAction != null) {
            Object invoke = noArgAction.invoke();
            do {
                if (VALUE_UPDATER.compareAndSet(this, uninitialized, invoke)) {
                    // The initializer is cleared only after F is stored, so reaching the
                    // null-initializer path means a value is already present.
                    this.initializer = null;
                    return invoke;
                }
            } while (VALUE_UPDATER.get(this) == uninitialized);
            return this.F;
        }
        return this.F;
    }

    @Override
    public final String toString() {
        // Checks F directly, so calling toString never triggers the initializer.
        if (this.F == Markers.UNINITIALIZED_VALUE) {
            return "Lazy value not initialized yet.";
        }
        return String.valueOf(getValue());
    }
}
