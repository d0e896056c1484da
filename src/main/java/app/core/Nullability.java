/*
 * Three nullability kinds: not null, nullable and flexible.
 */
package app.core;

public enum Nullability {
    NOT_NULL,
    NULLABLE,
    FLEXIBLE;

    Nullability() {
    }
}
