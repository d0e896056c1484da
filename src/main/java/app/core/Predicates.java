/*
 * A singleton integer check that accepts only 0, 1 and 2.
 */
package app.core;

public final class Predicates implements IntCheck {
    public static final Predicates INSTANCE = new Predicates();

    private Predicates() {
    }

    @Override
    public final boolean test(int i) {
        return i == 0 || i == 1 || i == 2;
    }
}
