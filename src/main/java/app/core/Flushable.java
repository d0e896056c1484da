/*
 * Declares a single no-argument flush method for implementers to supply.
 */
package app.core;

public interface Flushable {
    void flush();
}
