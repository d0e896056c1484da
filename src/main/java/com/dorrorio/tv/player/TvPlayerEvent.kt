package com.dorrorio.tv.player

/**
 * One-shot events of the TV player screen.
 */
sealed interface TvPlayerEvent {
    /** Show the message with the given string resource. */
    data class Message(val messageRes: Int) : TvPlayerEvent

    /**
     * Go back to the source screen for the given episode.
     */
    data class NeedsSourceScreen(val episodeId: Int) : TvPlayerEvent
}
