/*
 * Message class with an int and two string fields whose dynamicMethod answers runtime requests
 * chosen by an ordinal: initialization status, schema info, new instances, a factory, the default
 * instance or a lazily built shared parser. A single default instance is created and registered
 * when the class loads.
 */
package app.core;

public final class ProtoMessage extends WrapperSource {

    @Override
    public final Object dynamicMethod(int graph, WrapperSource onSuccess) {
        // Ordinal 0 returns 1, 2 schema info, 3 a new instance, 4 a factory, 5 the default and 6
        // the parser; any other ordinal, 1 included, reaches throw null and ends in
        // NullPointerException.
        switch (FormatKt.ordinalOf(graph)) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "",
                        (new Object[]{"", "", ""}));
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Double-checked lazy setup: the volatile field publishes the parser, and the
                // second read inside the class lock lets only one thread create it.
                MessageParser current = parser;
                if (current == null) {
                    synchronized (ProtoMessage.class) {
                        current = parser;
                        if (current == null) {
                            current = new InstanceParser(DEFAULT_INSTANCE);
                            parser = current;
                        }
                    }
                }
                return current;
            }
            default:
                throw null;
        }
    }

    // Field names are resolved reflectively by the message schema.
    private int zza;
    private String zzb = "";
    private String zzc = "";

    private static final ProtoMessage DEFAULT_INSTANCE;

    private static volatile MessageParser parser;

    static {
        // Built and registered during class loading, before any request can reach dynamicMethod.
        DEFAULT_INSTANCE = new ProtoMessage();
        WrapperSource.registerDefault(ProtoMessage.class, DEFAULT_INSTANCE);
    }

}
