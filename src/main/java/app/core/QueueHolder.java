/*
 * Holds one process-wide, thread-safe, unbounded queue in a static field.
 */
package app.core;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class QueueHolder {
   public static final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
}
