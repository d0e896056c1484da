/*
 * A subtype of IllegalArgumentException, so code catching IllegalArgumentException also catches
 * this.
 */
package app.core;

public final class InvalidInputException extends IllegalArgumentException {
    public InvalidInputException(String message) {
        super(message);
    }

    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
