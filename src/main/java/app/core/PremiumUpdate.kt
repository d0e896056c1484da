package app.core

import com.dorrorio.domain.model.user.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import androidx.compose.runtime.withFrameNanos

class PremiumUpdate(
    private val premium: Boolean
) {

    /** Copies [preferences] with the premium flag only when it differs. */
    suspend fun apply(preferences: UserPreferences): UserPreferences =
        if (preferences.premium == premium) preferences else preferences.copy(premium = premium)

    /** Waits for one frame after another while [scope] is active. */
    suspend fun pollWhileActive(scope: CoroutineScope) {
        // Only cancellation of the passed scope ends the loop, and it is checked once per frame.
        while (scope.coroutineContext.isActive) {
            // The frame clock comes from the caller's own context, not from scope, and the
            // callback does nothing.
            withFrameNanos { }
        }
    }
}
