package app.core

/** Registers a session on [target], then runs [transform] with [initial] while holding the target's lock. */
class SessionCollector(
    private val source: SessionPriority,
    private val target: SessionGuard,
    private val transform: suspend (SessionTarget) -> Any?,
    private val initial: SessionTarget,
) {
    suspend fun collect(scope: TaskScope): Any? {
        // The scope's context must hold a job of type Player: a missing one throws
        // NullPointerException, any other type ClassCastException.
        val job = scope.context.get(JobKey.INSTANCE)!! as Player
        val session = ActiveSession(source, job)
        target.add(session)
        val lock = target.mutex
        lock.lock()
        try {
            return transform.invoke(initial)
        } finally {
            // The session is removed before unlocking, whether transform returns or throws.
            removeSession(session)
            lock.unlock(null)
        }
    }

    // Clears the slot only while it still holds this session.
    private fun removeSession(session: ActiveSession) {
        val holder = target.sessions
        while (!holder.compareAndSet(session, null)) {
            if (holder.get() !== session) return
        }
    }
}
