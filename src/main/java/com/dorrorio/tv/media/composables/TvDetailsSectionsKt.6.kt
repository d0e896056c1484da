package com.dorrorio.tv.media.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.domain.model.evaluation.Evaluation
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import com.dorrorio.domain.model.rating.GlobalRating
import com.dorrorio.domain.model.rating.Rating
import com.dorrorio.domain.model.serie.Season
import com.dorrorio.tv.ui.components.tvCardBorder
import app.core.ActionCallback
import app.core.RatingAccentColor

/**
 * Shows the user's own rating out of 10, or a prompt to add one when there is none yet.
 */
@Composable
private fun TvYourRatingBlock(evaluation: Evaluation?, onClick: ActionCallback) {
    // A null evaluation or a null rating counts as 0, and only a value above 0 counts as rated. So
    // a stored rating of 0 shows the "add" prompt instead of a score.
    val hasRating = (evaluation?.rating ?: 0f) > 0f
    val shape = RoundedCornerShape(12.dp)
    Button(
        onClick = onClick,
        shape = ButtonDefaults.shape(shape = shape),
        colors = ButtonDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
        ),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon carries no contentDescription, so the text below it is what conveys the
            // state.
            Icon(
                imageVector = if (hasRating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = if (hasRating) RatingAccentColor else MaterialTheme.colorScheme.primary,
            )
            if (hasRating) {
                Row(verticalAlignment = Alignment.Bottom) {
                    // The rating is still nullable here, but hasRating has already ruled out null
                    // and 0 on this branch.
                    Text(
                        text = formatRatingAverage(evaluation?.rating),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // The row aligns to the bottom, and the 3dp bottom padding raises the smaller
                    // "/10" so it sits level with the larger score beside it.
                    Text(
                        text = "/10",
                        modifier = Modifier.padding(bottom = 3.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                Text(
                    text = stringResource(R.string.your_rating),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            } else {
                Text(
                    text = stringResource(R.string.add_your_rating),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Row content of [TvRatingsSection]: the user's own rating (optional), the app rating
 * and the global rating (optional).
 */
@Composable
private fun TvRatingsSectionContent(
    showYourRating: Boolean,
    evaluation: Evaluation?,
    onRateClick: ActionCallback,
    rating: Rating?,
    showGlobalRating: Boolean,
    globalRating: GlobalRating?,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showYourRating) {
            TvYourRatingBlock(evaluation, onRateClick)
        }
        // The app rating block always shows. With a null rating, the count caption falls back to 0
        // and the average is passed on as null.
        TvRatingBlock(
            rating?.average,
            stringResource(R.string.app_rating_count, rating?.count ?: 0),
            RatingAccentColor,
        )
        // Only the flag decides visibility, so a null globalRating still renders this block, with
        // null average and provider.
        if (showGlobalRating) {
            TvRatingBlock(
                globalRating?.average,
                globalRatingCaption(globalRating),
                MaterialTheme.colorScheme.onSurface,
                globalRating?.provider,
            )
        }
    }
}

/**
 * Round, clickable pill showing a season's name; highlighted when selected.
 */
@Composable
fun TvSeasonChip(season: Season, isSelected: Boolean, onClick: ActionCallback, modifier: Modifier = Modifier) {
    val shape = CircleShape
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (isSelected) {
                MaterialTheme.colorScheme.primary
            } else {
                // Unselected chips use a 60%-alpha surface variant, so they stay muted next to the
                // solid primary of the selected one.
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
            },
            contentColor = if (isSelected) {
                MaterialTheme.colorScheme.onPrimary
            } else {
                MaterialTheme.colorScheme.onSurface
            },
        ),
        border = tvCardBorder(shape),
    ) {
        // The name is kept to one ellipsized line so a long season name cannot wrap and make the
        // chip taller than its neighbours.
        Text(
            text = season.name,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Section heading, indented by the details gutter.
 */
@Composable
fun TvSectionTitle(title: String, modifier: Modifier = Modifier) {
    // The gutter padding is chained after the caller's modifier, so it applies inside anything the
    // caller set.
    Text(
        text = title,
        modifier = modifier.padding(start = DETAILS_GUTTER),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleLarge,
    )
}

/**
 * Clickable pill showing the current episode sort direction. Any value other than ASC shows the
 * downward arrow.
 */
@Composable
fun TvSortPill(sortBy: EpisodesSortBy, onClick: ActionCallback, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(12.dp)
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.primary,
        ),
        border = tvCardBorder(shape),
    ) {
        // This 1dp primary outline is drawn on the same shape as the surface's tvCardBorder and in
        // addition to it, so their corners line up.
        Row(
            modifier = Modifier
                .border(BorderStroke(1.dp, MaterialTheme.colorScheme.primary), shape)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Arrow shows the current sort direction.
            Icon(
                imageVector = if (sortBy == EpisodesSortBy.ASC) Icons.Filled.ArrowUpward else Icons.Filled.ArrowDownward,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            // The label text is fixed, and only the arrow changes with the sort direction.
            Text(
                text = stringResource(R.string.cd_sort),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
