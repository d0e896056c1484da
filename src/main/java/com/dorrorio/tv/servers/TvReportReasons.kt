package com.dorrorio.tv.servers

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.report.EpisodeReportReason
import com.dorrorio.domain.model.report.MovieReportReason

/** Backend value of the "All Servers are Down" option, which is not a domain report reason. */
private const val ALL_SERVERS_DOWN_REASON = "All Servers are Down"

/** Map an [EpisodeReportReason] to its human-readable label resource. */
@StringRes
private fun EpisodeReportReason.labelRes(): Int = when (this) {
    // Exhaustive when: a new enum entry fails to compile until it gets a label here.
    EpisodeReportReason.MissingEpisode -> R.string.report_missing_episode
    EpisodeReportReason.BrokenVideo -> R.string.report_broken_video
    EpisodeReportReason.WrongSubtitle -> R.string.report_wrong_subtitle
    EpisodeReportReason.AudioOutOfSync -> R.string.report_audio_out_of_sync
    EpisodeReportReason.WrongEpisodeOrder -> R.string.report_wrong_episode_order
    EpisodeReportReason.LowQuality -> R.string.report_low_quality
    EpisodeReportReason.DuplicateEntry -> R.string.report_duplicate_entry
    EpisodeReportReason.NoSourcesAvailable -> R.string.report_no_sources_available
    EpisodeReportReason.Other -> R.string.report_other
}

/** Map a [MovieReportReason] to its human-readable label resource. */
@StringRes
private fun MovieReportReason.labelRes(): Int = when (this) {
    // Several labels share resources with the episode reasons, so one string serves both lists.
    MovieReportReason.BrokenVideo -> R.string.report_broken_video
    MovieReportReason.WrongInformation -> R.string.report_wrong_information
    MovieReportReason.WrongSubtitle -> R.string.report_wrong_subtitle
    MovieReportReason.AudioOutOfSync -> R.string.report_audio_out_of_sync
    MovieReportReason.LowQuality -> R.string.report_low_quality
    MovieReportReason.DuplicateEntry -> R.string.report_duplicate_entry
    MovieReportReason.Other -> R.string.report_other
}

/**
 * The report-sheet options for [type], prefixed with "All servers are down"
 * when [allServersDown] is true.
 *
 * Episode-based media ([MediaType.SERIE] / [MediaType.ANIME]) gets the
 * episode-specific reasons; everything else gets the movie reasons.
 *
 * Composable because labels are resolved from string resources.
 */
@Composable
fun reportReasons(
    type: MediaType,
    allServersDown: Boolean,
): List<TvReportOption> = buildList {
    // The all-servers-down option always comes first, ahead of the type-specific reasons.
    if (allServersDown) {
        // Its backend value is a fixed string because no domain report reason stands for it.
        add(TvReportOption(label = stringResource(R.string.all_servers_are_down), backendValue = ALL_SERVERS_DOWN_REASON))
    }
    when (type) {
        // Options follow enum declaration order; SERIE and ANIME share the episode reasons, and
        // every other type gets the movie reasons.
        MediaType.SERIE, MediaType.ANIME -> EpisodeReportReason.entries.forEach {
            add(TvReportOption(label = stringResource(it.labelRes()), backendValue = it.backendValue))
        }
        else -> MovieReportReason.entries.forEach {
            add(TvReportOption(label = stringResource(it.labelRes()), backendValue = it.backendValue))
        }
    }
}
