/*
 * Shows an end-of-episode dialog in which a ring counts down to the next episode, offering a Play
 * now and a Cancel action. The caller owns the countdown and passes the remaining and total
 * seconds on every recomposition. CountdownRing turns them into an animated fraction and a
 * centered number. Both buttons and the surface's dismiss callback hand control back through
 * onPlayNow or onCancel, so a dismiss ends the same way as Cancel.
 */
package com.dorrorio.tv.player.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.OutlinedButton
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.tv.ui.components.TvDialogSurface
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.text.font.FontWeight
import androidx.tv.material3.MaterialTheme

/**
 * End-of-episode countdown dialog with a "Play now" and a "Cancel" action.
 *
 * @param currentSeconds seconds remaining, shown in the ring.
 * @param totalSeconds countdown length used as the ring's denominator.
 * @param nextEpisodeLabel optional line describing the next episode; hidden when null or blank.
 * @param onPlayNow called by the "Play now" button.
 * @param onCancel called by the "Cancel" button; also the dialog surface's dismiss callback.
 */
@Composable
fun TvAutoPlayCountdownDialog(
    currentSeconds: Int,
    totalSeconds: Int,
    nextEpisodeLabel: String?,
    onPlayNow: () -> Unit,
    onCancel: () -> Unit,
) {
    // The returned handle is attached to the Play now button through focusRequester below.
    val playFocus = rememberTvInitialFocus()
    TvDialogSurface(
        onDismiss = onCancel,
        modifier = Modifier.width(DIALOG_WIDTH),
    ) {
        // The ring keeps its fixed RING_SIZE on the left, while the text column takes all
        // remaining width through weight(1f).
        Row(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CountdownRing(currentSeconds = currentSeconds, totalSeconds = totalSeconds)

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    text = stringResource(R.string.autoplay_next_episode_starts),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // A label that is blank, such as " ", is dropped like null, so no empty line or
                // extra 10.dp gap appears.
                nextEpisodeLabel?.takeIf { !it.isBlank() }?.let { label ->
                    Text(
                        text = label,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Both buttons use weight(1f), so they split the row's width equally whatever
                // their text length.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // "Play now" takes the initial focus.
                    Button(
                        onClick = onPlayNow,
                        modifier = Modifier.weight(1f).focusRequester(playFocus),
                    ) {
                        // The icon has no content description because the text beside it already
                        // names the action.
                        Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
                        Text(
                            text = stringResource(R.string.autoplay_play_now),
                            modifier = Modifier.padding(start = 6.dp),
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                    // Cancel calls the same onCancel that the surface uses for dismiss.
                    OutlinedButton(
                        onClick = onCancel,
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            text = stringResource(R.string.cancel),
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A fixed width keeps the dialog the same size whatever label length it shows.
 */
private val DIALOG_WIDTH = 560.dp

private val RING_SIZE = 84.dp
private val RING_STROKE = 6.dp

// Full track ring with the animated remaining fraction drawn over it and the remaining seconds in the center.
@Composable
private fun CountdownRing(currentSeconds: Int, totalSeconds: Int) {
    // The target is the remaining fraction, for example 7 of 10 seconds gives 0.7f. A totalSeconds
    // of zero or less gives 0f, which avoids division by zero. Nothing here clamps the value, so a
    // currentSeconds above totalSeconds gives a target above 1f. The animation glides between each
    // second's targets instead of jumping.
    val progress by animateFloatAsState(
        targetValue = if (totalSeconds <= 0) 0f else currentSeconds.toFloat() / totalSeconds,
        label = "tv-autoplay-countdown",
    )
    Box(modifier = Modifier.size(RING_SIZE), contentAlignment = Alignment.Center) {
        // Fixed at 1f, this indicator draws the full background track in surfaceVariant. Butt caps
        // and a zero gap keep the circle closed.
        CircularProgressIndicator(
            progress = { 1f },
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.surfaceVariant,
            strokeWidth = RING_STROKE,
            trackColor = Color.Transparent,
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp,
        )
        // It is drawn after the track, so the primary-colored remaining arc sits on top. Its
        // transparent trackColor leaves the unfilled part showing the track beneath.
        CircularProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = RING_STROKE,
            trackColor = Color.Transparent,
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp,
        )
        // This shows the raw integer rather than the animated value, so the number steps each
        // second while the ring moves smoothly.
        Text(
            text = currentSeconds.toString(),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.headlineMedium,
        )
    }
}
