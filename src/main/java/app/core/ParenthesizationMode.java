/*
 * Each mode carries two booleans. The int constructor sets parenthesize when bit 0 of flags is
 * clear and always leaves parenthesizeAlways false.
 */
package app.core;

public enum ParenthesizationMode {
    NO_ARGUMENTS(3),
    UNLESS_EMPTY(2),
    ALWAYS_PARENTHESIZED(true, true);

    public final boolean parenthesize;
    public final boolean parenthesizeAlways;

    ParenthesizationMode(int flags) {
        // So 3 (NO_ARGUMENTS) gives false and 2 (UNLESS_EMPTY) gives true.
        this((flags & 1) == 0, false);
    }

    ParenthesizationMode(boolean parenthesize, boolean parenthesizeAlways) {
        this.parenthesize = parenthesize;
        this.parenthesizeAlways = parenthesizeAlways;
    }
}
