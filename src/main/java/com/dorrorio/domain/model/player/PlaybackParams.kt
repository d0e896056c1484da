/*
 * Bundles what is needed to start playback of one source: its URL, media type, title, start
 * offset, local flag and subtitle tracks.
 */
package com.dorrorio.domain.model.player

data class PlaybackParams(
    val sourceUrl: String,
    val mediaType: String,
    val title: String,
    val startPositionMs: Long = 0L,
    val isLocalFile: Boolean = false,
    val subtitles: List<SubtitleTrack> = emptyList()
) {
    data class SubtitleTrack(
        val url: String,
        val language: String,
        val label: String?
    )
}
