/*
 * Sets or clears a profile's PIN through the remote API, then clears the stored session if it
 * belongs to that same profile.
 */
package app.core

import com.dorrorio.data.remote.profiles.ProfileConfirmationRequest
import com.dorrorio.data.remote.profiles.ProfilePinRequest

class ProfilePinUpdateJob(
    private val profileId: Long,
    private val pin: String?,
    private val repository: ViewerProfileRepository
) {
    suspend fun run() {
        // A null pin means removal, which sends a fixed confirmation string instead of a PIN.
        if (pin != null) {
            repository.remote.setPin(profileId, ProfilePinRequest(pin))
        } else {
            repository.remote.clearPin(
                profileId,
                ProfileConfirmationRequest("CLEAR_PROFILE_PIN")
            )
        }

        val currentSession = repository.session.getSession()
        // A null session, or a session for another profile, is left alone.
        if (currentSession?.profile?.id == profileId) {
            repository.session.clear()
        }
    }
}
