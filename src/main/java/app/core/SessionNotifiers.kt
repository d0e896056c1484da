package app.core

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Session-expired events from the token refresh. The last event is kept until a watcher handles
 * it and clears it, so one sent before the watcher starts is not lost.
 */
object SessionExpiryNotifier {
    private val _events = MutableSharedFlow<Unit>(replay = 1)
    val events: SharedFlow<Unit> = _events.asSharedFlow()

    fun notifySessionExpired() {
        _events.tryEmit(Unit)
    }

    object pendingEvent {
        @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
        fun clear() = _events.resetReplayCache()
    }
}

/** Device-limit events from API responses (DEVICE_LIMIT_REACHED); kept until handled, as above. */
object DeviceLimitNotifier {
    private val _events = MutableSharedFlow<Unit>(replay = 1)
    val events: SharedFlow<Unit> = _events.asSharedFlow()

    fun notifyDeviceLimit() {
        _events.tryEmit(Unit)
    }

    object pendingEvent {
        @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
        fun clear() = _events.resetReplayCache()
    }
}
