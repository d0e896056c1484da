package app.core

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class GatedDensity(
    private val delegate: EvaluationDispatcher,
) : EvaluationDispatcher by delegate {
    // Held from waitForGate() until the next close() or stop().
    private val gate = Mutex()

    // Set by close(), cleared by waitForGate().
    private var closed = false

    // Set by stop(), cleared by waitForGate().
    private var stopped = false

    /**
     * Locks the gate and clears both flags.
     */
    suspend fun waitForGate() {
        // Suspends while an earlier round still holds the gate, so the flags are cleared only
        // after that round was closed or stopped.
        gate.lock()
        closed = false
        stopped = false
    }

    /**
     * Suspends until the gate is unlocked, unless [close] or [stop] has already run.
     * Returns whether [close] was called.
     */
    suspend fun waitForEnd(): Boolean {
        // Only suspend if neither close() nor stop() has run yet.
        if (!closed && !stopped) {
            // Takes the lock and releases it at once, so this returns only after close() or stop()
            // unlocks the gate.
            gate.withLock { /* no-op body: wait for the lock, then release it */ }
        }
        return closed
    }

    /** Marks the gate as stopped and unlocks it if it is locked. */
    fun stop() {
        stopped = true
        // Mutex.unlock() throws on an unlocked mutex; the check lets stop() and close() be called
        // repeatedly.
        if (gate.isLocked) gate.unlock()
    }

    /**
     * Marks the gate as closed, waking any [waitForEnd] waiters.
     */
    fun close() {
        closed = true
        if (gate.isLocked) gate.unlock()
    }

    override fun density(): Float = delegate.density()

    override fun fontScale(): Float = delegate.fontScale()
}
