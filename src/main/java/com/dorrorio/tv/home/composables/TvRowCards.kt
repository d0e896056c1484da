/*
 * Renders two TV browse cards: an episode card with a poster, title, relative time label and
 * chips, and a round person card with the name below it. TvEpisodeCard lays out a row from the
 * private EpisodePoster and EpisodeChips helpers, and both read from the same LatestEpisode. The
 * time label is worked out from createdAt through parseDate on each composition. Images load
 * through Coil's AsyncImage, with one placeholder painter used for loading, error and a null
 * model. The size constants at the end tie the poster height to the text column height so the two
 * halves of the row line up.
 */
package com.dorrorio.tv.home.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.playcine.smart.R
import com.dorrorio.domain.model.episode.LatestEpisode
import com.dorrorio.domain.model.people.Person
import com.dorrorio.tv.ui.components.MetaChip
import com.dorrorio.tv.ui.components.RatingChip
import com.dorrorio.tv.ui.components.TvSmallChip
import com.dorrorio.tv.ui.components.TvCardShape
import com.dorrorio.tv.ui.components.rememberTvPlaceholder
import com.dorrorio.tv.ui.components.tvCardBorder
import app.core.PluralUtils
import app.core.TvPlaceholderKind
import java.text.DecimalFormat
import java.util.Calendar
import java.util.TimeZone
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Date
import java.util.Locale

/**
 * FlowRow is an experimental layout API, so it needs the opt-in; the chips wrap onto new lines
 * when they don't fit the text column's width.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EpisodeChips(
    episode: LatestEpisode,
) {
    // Stringify the episode number
    val numberStr = episode.episodeNumber?.let {
        // The "#.#" pattern drops a zero fraction and keeps at most one decimal, so 12.0 gives
        // "12" and 7.5 gives "7.5"; the separator follows the default locale's format symbols.
        DecimalFormat("#.#").format(it.toFloat())
    }.orEmpty()

    // A season number whose integer value is 0 or less is treated as absent, so no season prefix
    // is shown.
    val seasonNumber = episode.seasonNumber?.takeIf { it.toInt() > 0 }

    // Format the season and episode details
    val seasonEpisode = when {
        // Without an episode number the season is dropped too; season 2 with episode "5" fills
        // season_episode_format with both, while no season gives just "5".
        numberStr.isBlank() -> ""
        seasonNumber != null -> stringResource(R.string.season_episode_format, seasonNumber, numberStr)
        else -> numberStr
    }

    // Grab the episode name
    val episodeName = episode.episodeName?.takeIf {
        it.isNotBlank()
    }

    // Only the non-blank parts are joined with " - ", so an episode with neither part yields an
    // empty string and its chip is skipped below.
    val episodeInfo = listOfNotNull(
        seasonEpisode.takeIf { it.isNotBlank() },
        episodeName,
    ).joinToString(" - ")

    val defaultText = stringResource(R.string.default_option)

    // A descriptor that merely repeats the default option is not shown
    val descriptor = episode.descriptor?.takeIf { !it.isBlank() }?.takeIf {
        // Both sides are lowercased, so the match ignores case, and it is a substring test, so any
        // descriptor that contains the default text anywhere is hidden.
        !it.lowercase().contains(defaultText.lowercase())
    }

    // Chips appear in a fixed order: episode info, then the descriptor on a transparent
    // background, then the filler marker.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        if (!episodeInfo.isBlank()) {
            TvSmallChip(
                episodeInfo,
                MaterialTheme.colorScheme.secondaryContainer,
                MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
        if (descriptor != null) {
            TvSmallChip(descriptor, Color.Transparent, MaterialTheme.colorScheme.onSurface)
        }
        if (episode.filler) {
            TvSmallChip(
                stringResource(R.string.filler),
                MaterialTheme.colorScheme.secondaryContainer,
                MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
    }
}

@Composable
private fun EpisodePoster(
    episode: LatestEpisode,
) {
    Box(modifier = Modifier.size(width = EPISODE_POSTER_WIDTH, height = EPISODE_POSTER_HEIGHT)) {
        val footerPlaceholderPainter = rememberTvPlaceholder(TvPlaceholderKind.Poster)
        // Source priority is posterPath, then stillPathTv, then stillPath; if all are null, the
        // model is null and Coil shows the fallback painter.
        val thumbUrl = episode.posterPath ?: episode.stillPathTv ?: episode.stillPath
        AsyncImage(
            model = thumbUrl,
            contentDescription = episode.name,
            modifier = Modifier.fillMaxSize().clip(TvCardShape),
            placeholder = footerPlaceholderPainter,
            error = footerPlaceholderPainter,
            fallback = footerPlaceholderPainter,
        )

        // Box draws later children on top, so this row overlays the upper edge of the image.
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val profileChipText = episode.subtitle?.takeIf { !it.isBlank() }
            if (profileChipText != null) {
                // weight with fill = false lets a long subtitle chip shrink and leave room for the
                // rating without stretching a short one.
                MetaChip(
                    profileChipText,
                    MaterialTheme.colorScheme.background.copy(alpha = 0.85f),
                    MaterialTheme.colorScheme.onBackground,
                    Modifier.weight(1f, fill = false),
                )
            } else {
                // Keeps the rating chip at the end of the row
                Spacer(Modifier.width(0.dp))
            }

            // Only a positive average is shown; a null rating, a null average or 0 hides the
            // rating chip.
            val rating = episode.rating?.average?.takeIf { it.toFloat() > 0F }
            if (rating != null) {
                RatingChip(rating.toFloat())
            }
        }
    }
}

/**
 * Clickable episode card of fixed width: the poster sits on the left, and the title, an optional
 * "time ago" row and the chips fill a column on the right.
 */
@Composable
fun TvEpisodeCard(
    episode: LatestEpisode,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Context.getString is a plain call, so it can run inside the try block below, where
    // composable calls such as stringResource are not allowed.
    val context = LocalContext.current
    Card(
        onClick = onClick,
        modifier = modifier.width(EPISODE_WIDTH),
        shape = CardDefaults.shape(shape = TvCardShape),
        border = tvCardBorder(TvCardShape),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            EpisodePoster(episode)
            // The column takes the width left over after the poster and has the same fixed height,
            // so its content is clipped to the poster's height rather than growing the card.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(EPISODE_POSTER_HEIGHT),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = episode.name.orEmpty(),
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight.SemiBold,
                        textDirection = TextDirection.Content,
                    ),
                )

                // Relative "time ago" label, only for dates that are not in the future
                val createdAt = episode.createdAt
                // The label needs a timestamp that parses and is not later than now; a future or
                // unparseable createdAt gives no clock row.
                val timeAgo = if (createdAt != null && !createdAt.isBlank() &&
                    parseDate(createdAt)?.let { it.time <= System.currentTimeMillis() } == true
                ) {
                    var text = ""
                    if (createdAt.isNotEmpty()) {
                        // The default time zone does not change the millisecond value, so the
                        // difference below is the same in any zone.
                        val current = Calendar.getInstance(TimeZone.getDefault()).time
                        try {
                            val past = parseDate(createdAt)
                            if (past != null) {
                                // Elapsed whole seconds, truncated; for example, 90 minutes ago
                                // gives 5400, which misses the under-3600 branch and lands in the
                                // hour branch as 5400 / 3600 = 1.
                                val seconds = (current.time - past.time) / 1000L
                                text = when {
                                    // Under 15 seconds shows the "now" text, and from 15 to 59
                                    // seconds the raw count is joined to the single unit word with
                                    // no plural handling.
                                    seconds < 15L -> context.getString(R.string.time_unit_now)
                                    seconds < 60L -> context.getString(
                                        R.string.time_ago,
                                        "$seconds " + context.getString(R.string.time_unit_second),
                                    )
                                    // From here on, each branch divides down to whole units and
                                    // passes the count with the one, two and many unit forms to
                                    // PluralUtils.pluralize, whose result fills time_ago.
                                    seconds < 3600L -> context.getString(
                                        R.string.time_ago,
                                        PluralUtils.pluralize(
                                            seconds / 60L,
                                            context.getString(R.string.time_unit_minute),
                                            context.getString(R.string.time_unit_two_minutes),
                                            context.getString(R.string.time_unit_minutes),
                                        ),
                                    )
                                    seconds < 86400L -> context.getString(
                                        R.string.time_ago,
                                        PluralUtils.pluralize(
                                            seconds / 3600L,
                                            context.getString(R.string.time_unit_hour),
                                            context.getString(R.string.time_unit_two_hours),
                                            context.getString(R.string.time_unit_hours),
                                        ),
                                    )
                                    seconds < 604800L -> context.getString(
                                        R.string.time_ago,
                                        PluralUtils.pluralize(
                                            seconds / 86400L,
                                            context.getString(R.string.time_unit_day),
                                            context.getString(R.string.time_unit_two_days),
                                            context.getString(R.string.time_unit_days),
                                        ),
                                    )
                                    // Weeks cover 7 to 29 days; 29 days is 2505600 seconds, and
                                    // dividing by 604800 gives 4 weeks.
                                    seconds < 2592000L -> context.getString(
                                        R.string.time_ago,
                                        PluralUtils.pluralize(
                                            seconds / 604800L,
                                            context.getString(R.string.time_unit_week),
                                            context.getString(R.string.time_unit_two_weeks),
                                            context.getString(R.string.time_unit_weeks),
                                        ),
                                    )
                                    // Months are counted as 30-day blocks up to 364 days, so 364
                                    // days (31449600 s) gives 12 months, and years are 365-day
                                    // blocks after that.
                                    seconds < 31536000L -> context.getString(
                                        R.string.time_ago,
                                        PluralUtils.pluralize(
                                            seconds / 2592000L,
                                            context.getString(R.string.time_unit_month),
                                            context.getString(R.string.time_unit_two_months),
                                            context.getString(R.string.time_unit_months),
                                        ),
                                    )
                                    else -> context.getString(
                                        R.string.time_ago,
                                        PluralUtils.pluralize(
                                            seconds / 31536000L,
                                            context.getString(R.string.time_unit_year),
                                            context.getString(R.string.time_unit_two_years),
                                            context.getString(R.string.time_unit_years),
                                        ),
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // On any exception the text stays empty, and the label ends up null.
                            e.printStackTrace()
                        }
                    }
                    // A blank result becomes null, so the clock row below is not composed at all.
                    text.takeIf { !it.isBlank() }
                } else {
                    null
                }

                if (timeAgo != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_clock),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        Text(
                            text = timeAgo,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                Spacer(Modifier.height(2.dp))
                // The chips come last in the fixed-height column, so when the title and time row
                // leave too little room, they are the part that gets clipped.
                EpisodeChips(episode)
            }
        }
    }
}

/**
 * The clickable, focusable part is only the round image card; the name sits below it, outside the
 * card, and is centred within the same fixed width.
 */
@Composable
fun TvPersonCard(
    person: Person,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.width(PERSON_SIZE),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Card(
            onClick = onClick,
            modifier = Modifier.size(PERSON_SIZE),
            shape = CardDefaults.shape(shape = CircleShape),
            border = tvCardBorder(CircleShape),
        ) {
            // The person-specific placeholder stands in while loading, on error and when
            // profilePath is null.
            val footerPlaceholderPainter = rememberTvPlaceholder(TvPlaceholderKind.Person)
            AsyncImage(
                model = person.profilePath,
                contentDescription = person.name,
                modifier = Modifier.fillMaxSize(),
                placeholder = footerPlaceholderPainter,
                error = footerPlaceholderPainter,
                fallback = footerPlaceholderPainter,
            )
        }
        Spacer(Modifier.height(8.dp))
        // A null name gives empty text, but the line still takes up its height below the image.
        val label = person.name.orEmpty()
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * With 10 dp padding on each side and 10 dp spacing, a 104 dp poster leaves 320 − 20 − 104 − 10 =
 * 186 dp for the text column.
 */
private val EPISODE_WIDTH = 320.dp
private val EPISODE_POSTER_WIDTH = 104.dp
/**
 * The poster box and the text column both use this height, so it sets the height of the card's
 * content row.
 */
private val EPISODE_POSTER_HEIGHT = 156.dp
/**
 * Used as both the diameter of the round card and the width of the whole column, so the centred
 * name is never wider than the image.
 */
private val PERSON_SIZE = 120.dp

/** An API timestamp (ISO 8601 with offset, or "yyyy-MM-dd HH:mm:ss"), or null when it does not parse. */
private fun parseDate(value: String): Date? =
    runCatching { Date.from(OffsetDateTime.parse(value).toInstant()) }.getOrNull()
        ?: runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value) }.getOrNull()
