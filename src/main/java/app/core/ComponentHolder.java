/*
 * Creates one shared TextInputSessionKey once, in a static initializer.
 */
package app.core;

public abstract class ComponentHolder {
    public static final TextInputSessionKey instance;

    static {
        instance = new TextInputSessionKey(new IntegerSpec((byte) 16), (byte) 1);
    }
}
