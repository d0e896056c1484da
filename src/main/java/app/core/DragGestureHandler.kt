package app.core

class DragGestureHandler {
    /** Waits up to [timeoutMillis] for a drag; otherwise reports whether the pointer went up. */
    internal suspend fun awaitDrag(scope: PointerScope, timeoutMillis: Long, dragOffset: OffsetRef): DragOutcome {
        // This is null when the timeout elapses before any slop is crossed.
        val change = scope.awaitWithTimeout(timeoutMillis) { awaitSlop(dragOffset) }
        // The offset counts as set unless it holds the unspecified NaN pattern (sign bits ignored).
        if (change != null && (dragOffset.value and 0x7fffffff7fffffffL) != 9205357640488583168L) return DragOutcome.Drag
        // The slop wait timed out or left the offset unspecified; only the first change of the
        // current event is checked.
        val last = scope.owner.currentEvent.changes.first()
        val lifted = last.isLifted()
        if (lifted) last.consume()
        return if (lifted) DragOutcome.Up else DragOutcome.Cancel
    }

    /** Waits for the next press that comes at least 40 ms after [start]. */
    internal suspend fun awaitSettle(scope: PointerScope, start: PointerChange): PointerChange {
        val minUptime = start.uptime + 40L
        var current: PointerChange
        do {
            current = scope.awaitDown()
        } while (current.uptime < minUptime)
        return current
    }
}
