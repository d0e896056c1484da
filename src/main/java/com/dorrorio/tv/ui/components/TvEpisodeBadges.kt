/*
 * Renders small pill-shaped status badges for an episode on TV screens: a trimmed descriptor badge
 * and a filler badge. hasBadges decides whether EpisodeBadgeRow draws anything at all.
 * EpisodeBadgeSlot stacks an invisible placeholder badge under that row, so the row's space stays
 * the same whether or not a badge shows.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.domain.model.episode.Episode

/** True when the episode is a filler or has a non-blank descriptor. */
val Episode.hasBadges: Boolean
    get() {
        // A filler episode counts as having badges whatever its descriptor is; otherwise a null,
        // empty or whitespace-only descriptor means there are none.
        if (!filler) {
            val text = descriptor?.trim()
            if (text == null || text.isBlank()) {
                return false
            }
        }
        return true
    }

/**
 * One rounded label: clipping to a circle shape turns the padded text into a pill, filled with
 * background and written in accent on a single line.
 */
@Composable
private fun TvEpisodeBadge(text: String, background: Color, accent: Color) {
    Text(
        text = text,
        modifier = Modifier
            .clip(CircleShape)
            .background(background)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = accent,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
        style = MaterialTheme.typography.labelSmall
    )
}

@Composable
fun EpisodeBadgeRow(
    episode: Episode,
    modifier: Modifier = Modifier) {
    if (!episode.hasBadges) {
        return
    }
    // This is the same test as hasBadges, so when filler is false this value is never null here.
    // For "  Special " the badge reads "Special".
    val descriptor = episode.descriptor?.trim()?.takeUnless { it.isBlank() }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        descriptor?.let { text ->
            TvEpisodeBadge(
                text = text,
                background = MaterialTheme.colorScheme.secondaryContainer,
                accent = MaterialTheme.colorScheme.onSecondaryContainer
            )
        }
        if (episode.filler) {
            // Filler marker.
            TvEpisodeBadge(
                stringResource(R.string.filler),
                MaterialTheme.colorScheme.tertiaryContainer,
                MaterialTheme.colorScheme.onTertiaryContainer
            )
        }
    }
}

@Composable
fun EpisodeBadgeSlot(
    episode: Episode,
    modifier: Modifier = Modifier) {
    // Box children draw in order, so the row paints over the transparent placeholder, and the box
    // takes the larger size of the two.
    Box(modifier = modifier) {
        // Keep episode text rows stable even when optional status badges are hidden.
        TvEpisodeBadge(
            text = " ",
            background = Color.Transparent,
            accent = Color.Transparent
        )
        EpisodeBadgeRow(
            episode = episode
        )
    }
}
