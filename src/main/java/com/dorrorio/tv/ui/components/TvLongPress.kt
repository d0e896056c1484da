package com.dorrorio.tv.ui.components

import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

private const val LONG_PRESS_MS = 600L

private val CLICK_KEYS = setOf(
    Key.DirectionCenter,
    Key.Enter,
    Key.NumPadEnter,
)

// Event type 1 is key up (held long enough, released before the system long-press timeout), 2 is
// key down (native long-press flag).
private fun isLongPress(event: KeyEvent): Boolean = when (androidx.compose.ui.input.key.KeyEvent(event).type) {
    // Key down at 1000 ms and up at 1650 ms gives 650, which meets the 600 ms threshold.
    KeyEventType.KeyUp -> (event.eventTime - event.downTime).let {
        it >= LONG_PRESS_MS && it < ViewConfiguration.getLongPressTimeout()
    }
    KeyEventType.KeyDown -> event.isLongPress
    else -> false
}

fun Modifier.tvLongPress(onLongPress: (() -> Unit)?): Modifier = if (onLongPress == null) this else onPreviewKeyEvent { ev ->
    val e = ev.nativeKeyEvent
    when {
        Key(e.keyCode) in CLICK_KEYS && isLongPress(e) -> {
            // Returning false leaves the event unconsumed, so other handlers still see it.
            onLongPress(); false
        }
        // This key always counts as a long press and is consumed.
        Key(e.keyCode) == Key.Menu -> {
            if (ev.type == KeyEventType.KeyDown) onLongPress()
            true
        }
        else -> false
    }
}
