package app.core;

/**
 * Mutable holder: a job sets the flag for its caller to read.
 */
public final class BooleanHolder {
    public boolean value;
}
