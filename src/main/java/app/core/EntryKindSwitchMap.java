/*
 * Builds a table sized by the number of EntryKind constants, in which ordinals 0, 1 and 2 give
 * labels 1, 2 and 3 and every other slot stays 0.
 */
package app.core;

// Maps enum ordinals to switch case labels
public abstract class EntryKindSwitchMap {
    public static final int[] $SwitchMap$app$core$EntryKind;

    static {
        int[] map = new int[EntryKind.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$core$EntryKind = map;
    }
}
