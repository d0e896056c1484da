package app.core;

/**
 * Immutable holder. The flag is set once and cannot change.
 */
public final class BooleanHolder {
    public final boolean flag;

    // Constructor to initialize the boolean flag
    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
