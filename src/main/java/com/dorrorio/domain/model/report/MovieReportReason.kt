/*
 * Enumerates reasons for reporting a movie; most strings match the episode reasons word for word.
 */
package com.dorrorio.domain.model.report

enum class MovieReportReason(val backendValue: String) {
    BrokenVideo("Video not working"),
    /**
     * WrongInformation is the one reason with no counterpart in EpisodeReportReason.
     */
    WrongInformation("Wrong information"),
    WrongSubtitle("Wrong or missing subtitles"),
    AudioOutOfSync("Audio out of sync"),
    LowQuality("Poor video quality"),
    DuplicateEntry("Duplicate entry"),
    Other("Other")
}
