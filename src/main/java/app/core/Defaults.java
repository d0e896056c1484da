/*
 * Holds one shared constant key, created once when the class loads.
 */
package app.core;

public abstract class Defaults {

    public static final TextInputSessionKey CODEC_FACTORY = new TextInputSessionKey(new IntegerSpec((byte) 17), (byte) 0);

}
