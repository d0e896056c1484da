/*
 * Abstract holder of a zero constant whose static initializer reads the current time when the
 * class loads.
 */
package app.core;

public abstract class TimingConstants {
    public static final int INITIAL_VALUE = 0;

    static {
        System.currentTimeMillis();
    }
}
