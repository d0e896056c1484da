package com.dorrorio.tv.media.composables

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.playcine.smart.R
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.EpisodeAvailabilityState
import com.dorrorio.domain.model.language.Language
import com.dorrorio.domain.model.rating.GlobalRating
import com.dorrorio.tv.media.TvScoredCategory
import com.dorrorio.tv.media.classificationSeverityRes
import app.core.findRatingProvider
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

val DETAILS_GUTTER: Dp = 0.dp

val LanguageChipIcon: ImageVector = Icons.Outlined.Person

// Builds the community summary: safe for family at low severity, otherwise lists the flagged categories.
@Composable
private fun classificationSummaryText(
    severity: Float,
    categories: List<TvScoredCategory>,
): String =
    when {
        // Severity is checked first, so at 0.3 or below any categories are ignored.
        severity <= 0.3f -> stringResource(R.string.community_safe_family)
        // Severity above 0.3 with no categories gets the generic not-suitable text.
        categories.isEmpty() -> stringResource(R.string.community_not_suitable)
        else -> {
            val labels = categories.map { stringResource(it.category.labelRes) }
            // With three or more categories only the first two labels go into the format string.
            val joined =
                when (labels.size) {
                    1 -> labels[0]
                    2 -> stringResource(R.string.format_two_items, labels[0], labels[1])
                    else -> stringResource(R.string.format_multiple_items, labels[0], labels[1])
                }
            stringResource(
                R.string.community_contains,
                joined,
                stringResource(classificationSeverityRes(severity)),
            )
        }
    }

/**
 * An unknown department only has its first character upper-cased; an empty one stays empty.
 */
@Composable
private fun departmentLabel(department: String): String =
    when (department) {
        "directing" -> stringResource(R.string.department_directing)
        "cast" -> stringResource(R.string.cast)
        "writing" -> stringResource(R.string.department_writing)
        else -> department.replaceFirstChar { it.uppercaseChar() }
    }

// Prefers the native name, then the English name, then the ISO code; blank labels are skipped.
fun List<Language>.displayLabels(): List<String> =
    mapNotNull { language ->
        (language.name ?: language.englishName ?: language.iso)?.takeIf { it.isNotBlank() }
    }

@Composable
private fun episodeDialogTitle(episode: Episode): String {
    val number = episode.formattedEpisodeNumber.takeIf { it.isNotBlank() }
    val name = episode.name ?: ""
    // A missing name with a number still gives "number - ".
    return if (number != null) "$number - $name" else name
}

@Composable
private fun episodeMetadataLabel(episode: Episode): String {
    val availability =
        when (episode.availabilityState) {
            // Without an air date a scheduled episode shows no availability text.
            EpisodeAvailabilityState.SCHEDULED ->
                episode.airDate
                    ?.takeIf { it.isNotBlank() }
                    ?.let { stringResource(R.string.episode_releases_on, it) }
            EpisodeAvailabilityState.AVAILABLE_EARLY -> stringResource(R.string.episode_available_early)
            EpisodeAvailabilityState.RELEASED -> episode.airDate?.takeIf { it.isNotBlank() }
        }
    val runtime =
        episode.runtimeMinutes?.let { stringResource(R.string.episode_runtime_minutes, it) }
    // Missing parts are left out with no stray separator; with neither part the result is empty.
    return listOfNotNull(availability, runtime).joinToString(" \u00b7 ")
}

@Composable
private fun episodeNumberLabel(episode: Episode): String {
    val number = episode.formattedEpisodeNumber
    if (number.isBlank()) return ""
    val season = episode.seasonNumber
    // Season 0 or null falls back to the episode-only format.
    return if (season != null && season > 0) {
        stringResource(R.string.season_episode_format, season, number)
    } else {
        stringResource(R.string.episode_title, number)
    }
}

fun formatMovieDuration(
    context: Context,
    runtime: Int?,
): String {
    if (runtime == null) return ""
    // 135 gives 2 hours and 15 minutes, 120 gives only the hours text, and 0 gives the minutes
    // text for 0.
    val hours = runtime / 60
    val minutes = runtime % 60
    if (hours > 0 && minutes > 0) {
        val hoursText = context.resources.getQuantityString(R.plurals.duration_hours, hours, hours)
        val minutesText = context.resources.getQuantityString(R.plurals.duration_minutes, minutes, minutes)
        return "$hoursText $minutesText"
    }
    if (hours == 0) {
        return context.resources.getQuantityString(R.plurals.duration_minutes, minutes, minutes)
    }
    return context.resources.getQuantityString(R.plurals.duration_hours, hours, hours)
}

// Clamps to 0..10 and truncates to at most two decimals with a '.' separator.
fun formatRatingAverage(average: Float?): String {
    val clamped = (average ?: 0f).coerceIn(0f, 10f)
    val symbols = DecimalFormatSymbols(Locale.ENGLISH).apply { decimalSeparator = '.' }
    // Digits past the second decimal are cut, not rounded, and trailing zeros are dropped: 8.456
    // gives "8.45", 7.0 gives "7", 12 gives "10" and null gives "0".
    val format = DecimalFormat("##.##", symbols).apply { roundingMode = RoundingMode.DOWN }
    return format.format(clamped.toDouble())
}

// Uses the known provider label, else the upper-cased provider, else the generic caption; appends the vote count.
@Composable
private fun globalRatingCaption(rating: GlobalRating?): String {
    val label =
        findRatingProvider(rating?.provider)?.label
            ?: rating?.provider?.takeIf { it.isNotBlank() }?.uppercase(Locale.ROOT)
            ?: stringResource(R.string.global_rating)
    val count = rating?.count ?: 0
    // A zero or negative count shows the label alone.
    if (count <= 0) return label
    return "$label (${stringResource(R.string.global_rating_votes, count)})"
}
