/*
 * Creates an enum type adapter for enum types, and returns null for other types and for Enum
 * itself.
 */
package app.core;

public final class EnumAdapterFactory implements TypeAdapterFactory {

    @Override
    public final JsonAdapter2 create(Gson2 gson, TypeToken2 typeToken) {
        Class clazz = typeToken.rawType;
        if (!Enum.class.isAssignableFrom(clazz) || clazz == Enum.class) {
            return null;
        }
        // An enum constant with its own body is an anonymous subclass of its enum, so the
        // declaring enum class is used instead.
        if (!clazz.isEnum()) {
            clazz = clazz.getSuperclass();
        }
        return new EnumTypeAdapter(clazz);
    }
}
