/*
 * Property reference to the int flags field of FlagHolder, shared as FLAGS, that reads and writes
 * the field directly on the holder passed in.
 */
package app.core;

public final class FlagsProperty2 extends PropertyReference {

    public static final FlagsProperty2 FLAGS = new FlagsProperty2(FlagHolder.class, "flags", "getFlags$kotlin_metadata()I", 0);

    public FlagsProperty2(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public final Object get(Object holder) {
        return ((FlagHolder) holder).flags;
    }

    /**
     * intValue truncates, so 3.7 stores 3, and a long keeps only its low 32 bits.
     */
    @Override
    public final void setFlags(Object holder, Object value) {
        ((FlagHolder) holder).flags = ((Number) value).intValue();
    }
}
