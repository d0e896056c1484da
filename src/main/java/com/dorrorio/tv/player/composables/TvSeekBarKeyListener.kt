package com.dorrorio.tv.player.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key handling for the TV seek bar: left/right move by one step, center/enter commits the
 * pending position through [onSeek] and clears it. Only key-down events are handled.
 */
internal fun tvSeekBarKeyHandler(
    step: (Int) -> Boolean,
    onSeek: (Long) -> Unit,
    pending: MutableState<Long?>,
): (KeyEvent) -> Boolean = { event ->
    if (event.type == KeyEventType.KeyDown) {
        when (event.key) {
            // The step result is returned as the handled flag, so a step that is refused leaves
            // the key to other handlers.
            Key.DirectionLeft -> step(-1)
            Key.DirectionRight -> step(1)
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                val target = pending.value
                // With nothing pending, the key is not consumed.
                if (target != null) {
                    onSeek(target)
                    // Cleared after seeking, so a repeat press finds nothing and is not consumed.
                    pending.value = null
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    } else {
        false
    }
}
