/*
 * Adds no behaviour of its own; it only passes a message and an optional cause up.
 */
package app.core;

public class InvalidArgumentException extends IllegalArgumentException {
    public InvalidArgumentException(String str) {
        super(str);
    }

    public InvalidArgumentException(String str, Throwable th) {
        super(str, th);
    }
}
