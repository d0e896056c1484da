/*
 * A stateless singleton context with no elements. Combining it with another context returns the
 * other one, removing a key returns itself, looking up a key gives null, and folding returns the
 * initial value untouched.
 */
package app.core;

import java.io.Serializable;

public final class EmptyContext implements ls0, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final ls0 S(ls0 context) {
        context.getClass();
        return context;
    }

    @Override
    public final ls0 W(ks0 key) {
        key.getClass();
        return this;
    }

    @Override
    public final js0 Y(ks0 key) {
        key.getClass();
        return null;
    }

    @Override
    public final Object a0(Object obj, z32 operation) {
        return obj;
    }

    @Override
    public final int hashCode() {
        // equals is not overridden, so equality is by identity, which fits the single shared
        // INSTANCE.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
