package com.dorrorio.tv.media.composables

import android.content.Context
import com.playcine.smart.R
import com.dorrorio.domain.model.evaluation.Evaluation
import com.dorrorio.domain.model.networks.Network
import com.dorrorio.domain.model.rating.GlobalRating
import com.dorrorio.domain.model.rating.Rating
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.do0
import app.core.dv
import app.core.fg0
import app.core.ig0
import app.core.o02
import app.core.qg0
import app.core.qu6
import app.core.uz6
import app.core.y65

// Content of the info section: one labelled column per available detail.
@Composable
private fun ColumnScope.infoSectionContent(
    movieFormat: String?,
    movieVideoQuality: String?,
    movieDurationMins: Int?,
    isMovie: Boolean,
    context: Context,
    seasonCount: Int?,
    movieStatus: String?,
    movieReleaseDate: String?,
    movieIsInProduction: Boolean,
    movieLastAirDate: String?,
) {

    // Blank strings are treated like null here and below, so an empty value never gets a labelled
    // column.
    if (!movieFormat.isNullOrBlank()) {
        TvInfoColumn(
            stringResource(R.string.format),
            movieFormat,
        )
    }

    if (!movieVideoQuality.isNullOrBlank()) {
        TvInfoColumn(
            stringResource(R.string.source),
            movieVideoQuality,
        )
    }

    // Null, zero and negative durations are skipped, so no duration label is ever shown without a
    // positive value.
    if (movieDurationMins != null && movieDurationMins > 0) {
        TvInfoColumn(
            if (isMovie) {
                stringResource(R.string.movie_duration)
            } else {
                stringResource(R.string.episode_duration)
            },
            if (isMovie) {
                formatMovieDuration(context, movieDurationMins)
            } else {
                // For series, the minute count is passed twice. The first picks the plural form,
                // and the second is formatted into the text, e.g. 45 gives the "other" form with
                // 45 in it.
                LocalResources.current.getQuantityString(
                    R.plurals.duration_minutes,
                    movieDurationMins,
                    movieDurationMins,
                )
            },
        )
    }

    // Shown only for series with a positive count.
    if (!isMovie && seasonCount != null && seasonCount > 0) {
        TvInfoColumn(
            stringResource(R.string.episodes),
            seasonCount.toString(),
        )
    }

    if (!movieStatus.isNullOrBlank()) {
        TvInfoColumn(
            stringResource(R.string.status),
            movieStatus,
        )
    }

    // A release date of "0000-00-00" counts as missing, the same as null or blank, so no date
    // column is shown. Movies and titles still in production get the release-date label; other
    // series get the aired-from label.
    if (!movieReleaseDate.isNullOrBlank() && !movieReleaseDate.equals("0000-00-00", ignoreCase = true)) {
        TvInfoColumn(
            if (movieIsInProduction || isMovie) {
                stringResource(R.string.release_date)
            } else {
                stringResource(R.string.aired_from)
            },
            movieReleaseDate,
        )

        // The end date is nested under the start date, so it never shows without one. It appears
        // only for series that are no longer in production and have a non-blank last air date.
        if (!isMovie && !movieLastAirDate.isNullOrBlank() && !movieIsInProduction) {
            TvInfoColumn(
                stringResource(R.string.to),
                movieLastAirDate,
            )
        }
    }

}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TvLabelledChips(label: String, items: List<String>) {
    // An empty list draws nothing, not even the label.
    if (items.isEmpty()) return
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = label,
            color = qg0.a.current.i(),
            fontWeight = o02.L,
            style = qu6.a.current.i,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items.forEach { item ->
                TvInfoChip(item)
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TvNetworkChips(
    header: String,
    networks: List<Network>,
    onNetworkSelected: (Int, String) -> Unit,
) {
    // With no networks the header is left out as well.
    if (networks.isEmpty()) return
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = header,
            color = qg0.a.current.i(),
            fontWeight = o02.L,
            style = qu6.a.current.i,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The callback gets both the id and the name of the tapped network.
            networks.forEach { network ->
                TvClickableChip(
                    network.name,
                    { onNetworkSelected(network.id, network.name) },
                )
            }
        }
    }
}

@Composable
fun TvPremiumBadge(modifier: Modifier = Modifier) {
    // One tint is shared by the border, icon and text, so the badge reads as a single colour.
    val premiumTint = ig0.b
    Row(
        modifier = modifier
            .clip(y65.a())
            .background(fg0.b(0.15f, premiumTint))
            .border(BorderStroke(1.dp, premiumTint), y65.a())
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = uz6.b(),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = premiumTint,
        )
        Text(
            text = stringResource(R.string.premium),
            color = premiumTint,
            fontWeight = o02.L,
            style = qu6.a.current.n,
        )
    }
}

@Composable
private fun TvRatingBlock(
    avg: Float?,
    totalVotes: String,
    yellow: Color,
    logoUrl: String? = null,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Logo image, with a star icon in the rating colour as its placeholder
            dv.c(
                logoUrl,
                Modifier.size(42.dp, 22.dp),
            ) {
                Icon(
                    imageVector = do0.w(),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = yellow,
                )
            }
            Row(
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = formatRatingAverage(avg),
                    color = qg0.a.current.i(),
                    fontWeight = o02.L,
                    style = qu6.a.current.g,
                )
                // The row is bottom-aligned, and this padding lifts the smaller "/10" to sit level
                // with the larger average.
                Text(
                    text = "/10",
                    modifier = Modifier.padding(bottom = 3.dp),
                    color = qg0.a.current.j(),
                    style = qu6.a.current.n,
                )
            }
        }
        Text(
            text = totalVotes,
            color = qg0.a.current.j(),
            style = qu6.a.current.n,
        )
    }
}

@Composable
fun TvRatingsSection(
    imdbRating: Rating?,
    globalRating: GlobalRating?,
    evaluation: Evaluation?,
    isMovie: Boolean,
    onRateClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the global average decides whether the ratings header and row appear. If it is missing
    // or zero, the no-rating text is shown even when an evaluation or IMDb rating exists.
    val hasRatings = (globalRating?.average ?: 0f) > 0f

    TvDetailsPanel(
        modifier,
        !isMovie,
    ) {
        // Rate button
        TvClickableChip(
            if ((evaluation?.average ?: 0f) > 0f) {
                stringResource(R.string.update_your_rate, formatRatingAverage(evaluation?.average))
            } else {
                stringResource(R.string.rate_this)
            },
            onRateClick,
        )

        if (hasRatings) {

            Text(
                text = stringResource(R.string.ratings),
                color = qg0.a.current.i(),
                fontWeight = o02.L,
                style = qu6.a.current.i,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Unlike the IMDb and global blocks, this block has no zero check. A non-null
                // evaluation always shows, even with a zero average.
                evaluation?.let {
                    TvRatingBlock(
                        avg = it.average,
                        totalVotes = stringResource(R.string.rating_votes_short, it.total),
                        yellow = ig0.b,
                    )
                }

                imdbRating?.let {
                    // Ratings with a zero average are left out. A missing vote count is shown as
                    // 0.
                    if (it.average > 0) {
                        TvRatingBlock(
                            avg = it.average,
                            totalVotes = stringResource(R.string.rating_votes_short, it.votes ?: 0),
                            yellow = ig0.b,
                        )
                    }
                }

                globalRating?.let {
                    // A missing total is shown as 0 votes.
                    if (it.average > 0f) {
                        TvRatingBlock(
                            avg = it.average,
                            totalVotes = stringResource(R.string.rating_votes_short, it.total ?: 0),
                            yellow = ig0.b,
                        )
                    }
                }
            }
        } else {
            Text(
                text = stringResource(R.string.no_global_rating_found_text),
                color = qg0.a.current.j(),
                style = qu6.a.current.n,
            )
        }
    }
}
