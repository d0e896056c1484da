package app.core;

public final class SafeSubtype extends BaseSubtype {
    // Not meant to be called; always fails.
    private SafeSubtype() {
        super(null);
        throw null;
    }

    /**
     * The only usable constructor. The context goes unchanged to BaseSubtype.
     */
    public SafeSubtype(SubtypeContext context) {
        super(context);
    }
}
