/*
 * Maps API status text to an availability state whose only restrictive value, SCHEDULED, blocks
 * playback and rating.
 */
package com.dorrorio.domain.model.episode

import kotlinx.serialization.Serializable

@Serializable
enum class EpisodeAvailabilityState {
    RELEASED,
    SCHEDULED,
    AVAILABLE_EARLY;

    val allowsPlayback: Boolean
        get() = this != SCHEDULED

    val allowsRating: Boolean
        get() = this != SCHEDULED

    /**
     * A scheduled episode may be set unwatched but never watched.
     */
    fun allowsWatchedState(watched: Boolean): Boolean {
        return this != SCHEDULED || !watched
    }

    companion object {
        fun fromApi(value: String?): EpisodeAvailabilityState {
            // Matching ignores case; null or unknown text yields RELEASED.
            return when (value?.lowercase()) {
                "scheduled" -> SCHEDULED
                "available_early" -> AVAILABLE_EARLY
                else -> RELEASED
            }
        }
    }
}
