/*
 * Abstract base whose subclasses supply a Throwable through getThrowable.
 */
package app.core;

public abstract class ErrorHolder {
    public abstract Throwable getThrowable();
}
