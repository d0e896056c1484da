/*
 * Shows a modal dialog where a TV remote user picks a whole-number rating by moving focus along a
 * row of ten star cells, then submits it. The dialog keeps the chosen value in its own state,
 * seeded once from the rating argument. It passes the value to onRatingChanged only when Rate is
 * pressed with a value above zero. StarCell sends both focus gain and clicks through one onClick
 * lambda, and TvRatingDialog's lambda treats the first, programmatic focus as a no-op so that
 * opening the dialog does not change the rating. While isSubmitting is true, dismissal is blocked,
 * star clicks are disabled and a spinner is drawn over the content.
 */
package com.dorrorio.tv.media.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.tv.ui.components.TvDialogSurface
import app.core.RatingAccentColor
import kotlin.math.roundToInt

// Focusable Rating row uses a row of static cells — each star is focusable.
private const val STAR_COUNT = 10
/**
 * Sizes in dp: ten 52-wide cells with 6 between them make a row of 10*52 + 9*6 = 574, which fits
 * the 660-wide dialog less 32 padding on each side (596).
 */
private const val STAR_CELL  = 52f
private const val STAR_GAP   = 6f
private const val DIALOG_PADDING = 32f
private const val DIALOG_WIDTH   = 660f

@Composable
private fun StarCell(
    filled: Boolean,
    focusRequester: FocusRequester?,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Local focus flag that only drives the highlight background; onFocusChanged below keeps it in
    // step.
    var focused by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .size(STAR_CELL.dp)
            .clip(CircleShape)
            .then(
                if (focused) {
                    Modifier.background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.15f))
                } else {
                    Modifier
                }
            )
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { state ->
                focused = state.isFocused
                // Moving focus onto a star selects it.
                if (state.isFocused) {
                    // Focus gain calls the same onClick as a click, so D-pad navigation alone
                    // changes the rating, and the caller must ignore the focus it requests itself.
                    onClick()
                }
            }
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Filled stars take the rating accent tint and empty ones the muted onSurfaceVariant; the
        // icon has no content description.
        Icon(
            imageVector = if (filled) Icons.Filled.Star else Icons.Filled.StarBorder,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = if (filled) RatingAccentColor else MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * The rating argument is read only on first composition, so later changes to it do not reset the
 * selection; onRatingChanged serves as the submit callback and is not called on every star move.
 */
@Composable
fun TvRatingDialog(
    rating: Float,
    isSubmitting: Boolean,
    onRatingChanged: (Float) -> Unit,
    onDismiss: () -> Unit
) {
    // Rounded, then clamped to the star range: 7.6 becomes 8, 12 becomes 10 and -1 becomes 0.
    var currentRating by remember { mutableIntStateOf(rating.roundToInt().coerceIn(0, STAR_COUNT)) }

    val firstFocus = remember { FocusRequester() }
    // Index of the star that receives initial focus, fixed at first composition: a rating of 8
    // focuses index 7 (the eighth star), while 0 focuses index 0, so the first star takes focus
    // without being filled.
    val focusedStar = remember { (currentRating - 1).coerceAtLeast(0) }
    // The initial focus on the first star must not count as a selection.
    var initialFocusHandled by remember { mutableStateOf(false) }

    // requestFocus can fail while the dialog's content is not yet attached, so it is asked again
    // after the first frame; failures are ignored.
    LaunchedEffect(Unit) {
        try { firstFocus.requestFocus() } catch (_: Throwable) {}
        withFrameNanos { }
        try { firstFocus.requestFocus() } catch (_: Throwable) {}
    }

    // Both the dismiss lambda and the DialogProperties check isSubmitting, so back presses and
    // outside taps do nothing during a submission; usePlatformDefaultWidth is off so that the
    // fixed 660 dp width applies.
    TvDialogSurface(
        onDismiss = { if (!isSubmitting) onDismiss() },
        modifier = Modifier.width(DIALOG_WIDTH.dp),
        shape = RoundedCornerShape(24.dp),
        properties = DialogProperties(
            dismissOnBackPress = !isSubmitting,
            dismissOnClickOutside = !isSubmitting,
            usePlatformDefaultWidth = false
        )
    ) {
        Box {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DIALOG_PADDING.dp, vertical = 28.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.your_rating),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(STAR_GAP.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    for (i in 0 until STAR_COUNT) {
                        // Stars below index currentRating are filled: with a rating of 3, indices
                        // 0, 1 and 2 are filled.
                        val isFilled = i < currentRating
                        val isFocusTarget = i == focusedStar
                        StarCell(
                            filled = isFilled,
                            focusRequester = if (isFocusTarget) firstFocus else null,
                            enabled = !isSubmitting,
                            onClick = {
                                if (i == focusedStar && !initialFocusHandled) {
                                    // The first call on the focus target is taken to be the focus
                                    // requested by LaunchedEffect, so it only sets the flag; every
                                    // later focus or click on any star, including this one, sets
                                    // the rating.
                                    initialFocusHandled = true
                                } else {
                                    // The index is zero-based and the rating is one-based, so
                                    // index 4 gives 5/10.
                                    currentRating = i + 1
                                }
                            }
                        )
                    }
                }

                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(currentRating.toString())
                        }
                        withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurfaceVariant)) {
                            append("/10")
                        }
                    },
                    style = MaterialTheme.typography.headlineSmall
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel uses the same isSubmitting guard as the back and outside-tap paths.
                    Button(onClick = { if (!isSubmitting) onDismiss() }) {
                        Text(text = "Cancel")
                    }
                    // Rate forwards the rating as a Float only when no submission is running and
                    // at least one star is chosen; with a rating of 0 the press does nothing, and
                    // the dialog never closes itself, since closing is left to the caller.
                    Button(onClick = {
                        if (!isSubmitting && currentRating > 0) {
                            onRatingChanged(currentRating.toFloat())
                        }
                    }) {
                        Text(text = "Rate")
                    }
                }
            }

            if (isSubmitting) {
                // matchParentSize gives the overlay the size of the enclosing Box, which the
                // Column sets, so the spinner is centered over the whole content without enlarging
                // it.
                Box(
                    modifier = Modifier.matchParentSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
}
