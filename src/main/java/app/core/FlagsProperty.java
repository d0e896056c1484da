/*
 * Property accessor bound to the int flags field of FlagsHolder: get boxes the field as an
 * Integer, setValue stores the int value of any Number, and FLAGS is the shared instance.
 */
package app.core;

public final class FlagsProperty extends PropertyAccessor {
    public static final FlagsProperty FLAGS = new FlagsProperty(FlagsHolder.class, "flags", "getFlags$kotlin_metadata()I", 0);

    public FlagsProperty(Class cls, String str, String str2, int i) {
        super(cls, str, str2, i);
    }

    @Override
    public final Object get(Object obj) {
        return Integer.valueOf(((FlagsHolder) obj).flags);
    }

    @Override
    public final void setValue(Object obj, Object obj2) {
        ((FlagsHolder) obj).flags = ((Number) obj2).intValue();
    }
}
