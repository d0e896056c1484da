/*
 * Enumerates reasons for reporting an episode, each tied to a fixed backendValue string.
 */
package com.dorrorio.domain.model.report

/**
 * Only Other keeps its constant name; BrokenVideo, for example, maps to "Video not working".
 */
enum class EpisodeReportReason(val backendValue: String) {
    MissingEpisode("Missing episode"),
    BrokenVideo("Video not working"),
    WrongSubtitle("Wrong or missing subtitles"),
    AudioOutOfSync("Audio out of sync"),
    WrongEpisodeOrder("Wrong episode order"),
    LowQuality("Poor video quality"),
    DuplicateEntry("Duplicate entry"),
    NoSourcesAvailable("No sources available"),
    Other("Other")
}
