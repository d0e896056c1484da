/*
 * Callback that receives two byte arrays together in one call.
 */
package app.core;

public interface ByteArrayPairConsumer {
    void onDataPair(byte[] first, byte[] second);
}
