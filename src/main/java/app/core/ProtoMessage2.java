/*
 * Lite message with a count, an optional header and a payload, built around one default instance
 * made when the class loads. parseFrom, newBuilder and parser all start from that default.
 * dynamicMethod answers the base class's numbered requests with the byte 1, schema info, a new
 * instance, a builder, the default or a lazily created parser.
 */
package app.core;

public final class ProtoMessage2 extends LiteMessage {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER = null;
    private int presenceBits;
    private int count;
    private HeaderMessage header;
    private ProtoField payload;

    static {
        ProtoMessage2 reportMessage2 = new ProtoMessage2();
        DEFAULT_INSTANCE = reportMessage2;
        // DEFAULT_INSTANCE is assigned here on class load, before any static method can read it.
        LiteMessage.registerDefault(ProtoMessage2.class, reportMessage2);
    }

    public ProtoMessage2() {
        // Starting from ProtoField.EMPTY, with setPayload rejecting null, keeps payload non-null.
        this.payload = ProtoField.EMPTY;
    }

    public static ProtoMessage2 parseFrom(ProtoField data, ExtensionRegistryRef registry) {
        return (ProtoMessage2) LiteMessage.parse(DEFAULT_INSTANCE, data, registry);
    }

    public static ProtoMessage2Builder newBuilder() {
        return (ProtoMessage2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.getParser();
    }

    public final ProtoField getPayload() {
        return this.payload;
    }

    public final void setHeader(HeaderMessage header) {
        this.header = header;
        // Bit 0 of presenceBits marks the header as set; getHeader ignores the bit and checks the
        // field for null instead.
        this.presenceBits |= 1;
    }

    public final void setPayload(ProtoField payload) {
        // getClass() throws NullPointerException on a null payload before anything is assigned.
        payload.getClass();
        this.payload = payload;
    }

    @Override
    public final Object dynamicMethod(int i, LiteMessage message) {
        switch (FormatKt.indexOf(i)) {
            case 0:
                return (byte) 1;
            case 2:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoMessage2();
            case 4:
                return new ProtoMessage2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER is read once without a lock, then
                // again under the class lock, so racing threads publish only one DefaultParser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final int getCount() {
        return this.count;
    }

    public final HeaderMessage getHeader() {
        HeaderMessage current = this.header;
        // An unset header yields the shared default header rather than null.
        return current == null ? HeaderMessage.getDefaultInstance() : current;
    }
}
