package app.core

import java.util.Locale

/** Milliseconds as h:mm:ss, m:ss or 0:ss (ASCII digits); sub-second remainders are dropped. */
fun Long.formatDuration(): String {
    val seconds = this / 1000L
    val hours = seconds / 3600L
    val minutes = seconds % 3600L / 60L
    val secs = seconds % 60L
    return if (hours > 0L) {
        String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs)
    } else if (minutes > 0L) {
        String.format(Locale.ENGLISH, "%d:%02d", minutes, secs)
    } else {
        String.format(Locale.ENGLISH, "0:%02d", secs)
    }
}
