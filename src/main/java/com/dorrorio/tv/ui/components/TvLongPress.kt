package com.dorrorio.tv.ui.components

import android.view.KeyEvent
import app.core.aq3
import app.core.dw2
import app.core.mx0
import app.core.os6
import app.core.ux2
import app.core.wx2

private const val LONG_PRESS_MS = 600L

private val CLICK_KEYS = setOf(
    ux2.i,
    ux2.s,
    ux2.G,
)

// Event type 1 is key up (held long enough), 2 is key down (native long-press flag).
private fun isLongPress(event: KeyEvent): Boolean = when (mx0.z(event)) {
    // Key down at 1000 ms and up at 1650 ms gives 650, which meets the 600 ms threshold.
    1 -> (event.eventTime - event.downTime) >= LONG_PRESS_MS
    2 -> event.isLongPress
    else -> false
}

fun aq3.tvLongPress(onLongPress: (() -> Unit)?): aq3 = if (onLongPress == null) this else os6.J(this) { ev: wx2 ->
    val e = ev.a
    when {
        dw2.c(e.keyCode) in CLICK_KEYS && isLongPress(e) -> {
            // Returning false leaves the event unconsumed, so other handlers still see it.
            onLongPress(); false
        }
        // This key always counts as a long press and is consumed.
        dw2.c(e.keyCode) == ux2.D -> {
            if (mx0.z(e) == 2) onLongPress()
            true
        }
        else -> false
    }
}
