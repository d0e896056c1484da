/*
 * Declares a chunk sink with a length, a head-chunk peek and a readiness flag.
 */
package app.core;

public interface Channel2
{

    void accept(Chunk data);

    long length();

    Chunk peek();

    /**
     * Reports not ready unless an implementation overrides it.
     */
    default boolean isReady() {
        return false;
    }
}
