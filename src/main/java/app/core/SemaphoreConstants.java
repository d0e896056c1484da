/*
 * Holds semaphore settings: two integer values read through SystemProps with fallbacks, and four
 * named state marker objects.
 */
package app.core;

public abstract class SemaphoreConstants {
    public static final int maxSpinCycles = SystemProps.readInt(100, "kotlinx.coroutines.semaphore.maxSpinCycles", 12);
    public static final HandlerState PERMIT = new HandlerState("PERMIT", (byte) 4);
    public static final HandlerState TAKEN = new HandlerState("TAKEN", (byte) 4);
    public static final HandlerState BROKEN = new HandlerState("BROKEN", (byte) 4);
    public static final HandlerState CANCELLED = new HandlerState("CANCELLED", (byte) 4);
    public static final int segmentSize = SystemProps.readInt(16, "kotlinx.coroutines.semaphore.segmentSize", 12);
}
