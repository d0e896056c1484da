package com.dorrorio.tv.session

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.lifecycleScope
import app.core.DeviceLimitNotifier
import app.core.SessionExpiryNotifier
import com.playcine.smart.R
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import androidx.activity.ComponentActivity

/**
 * Composable that invokes the matching callback whenever a session-expired or device-limit event is emitted.
 */
@Composable
fun TvSessionWatcher(onSessionExpired: () -> Unit, onDeviceLimit: () -> Unit) {

    // Keyed on Unit so collection starts once and is not restarted by recomposition.
    LaunchedEffect(Unit) {
        SessionExpiryNotifier.events.collect {
            onSessionExpired()
            SessionExpiryNotifier.pendingEvent.clear() // clear after handling
        }
    }

    LaunchedEffect(Unit) {
        DeviceLimitNotifier.events.collect {
            onDeviceLimit()
            DeviceLimitNotifier.pendingEvent.clear() // clear after handling
        }
    }
}

/**
 * Watch for session end events in an Activity (non-Compose context).
 */
fun ComponentActivity.watchTvSessionEnd(onEnding: () -> Unit = {}) {
    // Collection stops when the activity's lifecycle is destroyed.
    lifecycleScope.launch {
        // Watch for session-expired and device-limit events
        merge(
            SessionExpiryNotifier.events,
            DeviceLimitNotifier.events
        ).collect {
            // Skips events once the activity is ending, so several events from either source
            // finish it and toast only once.
            if (!isFinishing && !isDestroyed) {
                // Runs before the toast and finish.
                onEnding()
                Toast.makeText(
                    this@watchTvSessionEnd,
                    getString(R.string.session_ended_message),
                    Toast.LENGTH_LONG
                ).show()
                finish()
            }
        }
    }
}
