/*
 * Registers a shared default instance with dn7.g when the class loads, and returns per-code
 * objects from r. Both list fields start as the same ho7.I value.
 */
package app.core;

public final class SeasonSelectionMessage extends dn7 {
    private static final SeasonSelectionMessage DEFAULT_INSTANCE = new SeasonSelectionMessage();
    private nn7 items;
    private nn7 pendingItems;

    static {
        dn7.g(SeasonSelectionMessage.class, DEFAULT_INSTANCE);
    }

    private SeasonSelectionMessage() {
        ho7 emptyProtoList = ho7.I;
        this.items = emptyProtoList;
        this.pendingItems = emptyProtoList;
    }

    @Override
    public final Object r(int i) {
        // Dispatches on i - 1. Code 1 returns byte 1, 3 a yp7 built from empty strings, 4 a fresh
        // instance, 5 a zd8 over the default, and 6 the default itself. Any other code, 2
        // included, reaches throw null and so raises a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new yp7(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new SeasonSelectionMessage();
            case 4:
                return new zd8(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
