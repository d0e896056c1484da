/*
 * Message type with three optional fields whose presence is recorded in bitField. One default
 * instance is built in the static initializer and registered with WrapperSource. newBuilder and
 * dynamicMethod derive builders and the parser from that instance. dynamicMethod answers framework
 * requests by index: it returns a constant byte, the layout, a new message, a builder, the default
 * instance or the shared parser.
 */
package app.core;

public final class ConfigMessage extends WrapperSource {
    private static final ConfigMessage defaultInstance;
    private static volatile MessageParser parser;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    private int bitField;
    private boolean active;
    private int count;
    private boolean enabled;

    static {
        ConfigMessage instance = new ConfigMessage();
        defaultInstance = instance;
        WrapperSource.registerDefault(ConfigMessage.class, instance);
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) defaultInstance.newBuilderInstance();
    }

    public final void setActive(boolean active) {
        // Each setter marks its field as present: enabled sets bit 1, active sets bit 2 and count
        // sets bit 4. Setting active and count therefore gives bitField 6.
        bitField |= 2;
        this.active = active;
    }

    public final void setCount(int count) {
        bitField |= 4;
        this.count = count;
    }

    public final void setEnabled(boolean enabled) {
        bitField |= 1;
        this.enabled = enabled;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, WrapperSource arg1) {
        switch (FormatKt.toMethodIndex(methodToInvoke)) {
            case 0:
                return Byte.valueOf((byte)1);
            case 2:
                return new MessageLayout(defaultInstance, "", new Object[]{"","","",""});
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                // Double-checked locking on the volatile field: it is read once outside the lock
                // and again inside, so concurrent first calls create only one
                // DefaultMessageParser.
                MessageParser tmpParser = parser;
                if (tmpParser == null) {
                    synchronized (ConfigMessage.class) {
                        tmpParser = parser;
                        if (tmpParser == null) {
                            tmpParser = new DefaultMessageParser(defaultInstance);
                            parser = tmpParser;
                        }
                    }
                }
                return tmpParser;
            default:
                // Any other index, including 1, throws a NullPointerException.
                throw null;
        }
    }
}
