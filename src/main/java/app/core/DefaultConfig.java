/*
 * Holds two shared defaults built once at class load: a TextInputSessionKey wrapping a KeySource,
 * and a ConfigSpec.
 */
package app.core;

public abstract class DefaultConfig {
    public static final TextInputSessionKey defaultKey;
    public static final ConfigSpec defaultSpec;
    static {
        KeySource keySource = new KeySource((byte) 5);
        TextInputSessionKey textInputSessionKey = new TextInputSessionKey(keySource, (byte) 1);
        defaultKey = textInputSessionKey;
        ConfigSpec spec = new ConfigSpec((byte) 4);
        defaultSpec = spec;
    }
}
