/*
 * Follows one tracked pointer through input events, reading the main pass and then the final pass
 * on each round. It keeps the shared pointer and selection holders current and sets exited when
 * the main pass reports mode 2.
 */
package app.core

class StreamSelectionJob(
    private val exited: BooleanHolder,
    private val pointer: MutableStateHolder,
    private val selection: MutableStateHolder,
) {
    // Reads events until every change is released, one is consumed or out of bounds, or the tracked pointer is gone
    suspend fun run(scope: InputEventScope) {
        // Setting stopped does not leave the loop at once, because the rest of the round,
        // including the holder updates at the end, still runs before the while test.
        var stopped = false
        while (!stopped) {
            val state = scope.state(EventPass.Main)
            if (state.result.all { CursorUtil.isRejected(it) }) {
                stopped = true
            }

            for (change in state.result) {
                if (change.consumed() || CursorUtil.isOutOfBounds(change, scope.owner.playbackState, scope.time())) {
                    stopped = true
                    break
                }
            }

            if (state.mode == 2) {
                exited.value = true
                stopped = true
            }

            val finalState = scope.state(EventPass.Final)
            if (finalState.result.any { it.consumed() }) {
                stopped = true
            }

            val target = (pointer.value as InputChange).id
            if (ColorHolder.equals(state, target)) {
                val pressed = state.result.firstOrNull { it.pressed }
                if (pressed == null) {
                    stopped = true
                    continue
                }
                pointer.value = pressed
                selection.value = pressed
            } else {
                // If no change carries the tracked id, firstOrNull gives null, so selection is
                // cleared while pointer keeps its previous change.
                selection.value = state.result.firstOrNull { Objects2.equals(it.id, target) }
            }
        }
    }
}
