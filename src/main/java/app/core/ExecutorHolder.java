/*
 * Static holder for a shared executor and its reference count, plus a tag and a random sequence
 * number fixed at class load.
 */
package app.core;

import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    public static final ExecutorTag tag;
    public static final long sequence;
    public static ExecutorHolder instance;

    public ExecutorService executor;
    public int refCount;

    static {
        ExecutorTag newTag = new ExecutorTag();
        tag = newTag;
        // Math.random() scaled by 2^52 and rounded gives a value from 0 to 2^52.
        sequence = Math.round(Math.scalb(Math.random(), 52));
    }
}
