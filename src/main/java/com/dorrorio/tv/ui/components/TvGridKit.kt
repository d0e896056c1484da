/*
 * Small helpers for grid screens: a centred full-size box for states that replace the grid, a
 * pulsing shape shown while cells load, and a sort picker. The sort picker is TvOptionDialog with
 * a localised "Sort" title.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import com.playcine.smart.R

/** Fills the grid's place and centres [content] (spinner, message, retry). */
@Composable
fun TvGridCenterBox(content: @Composable BoxScope.() -> Unit) =
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = content)

/** Loading placeholder: a [shape] whose tint pulses. */
@Composable
fun TvShimmerBox(modifier: Modifier, shape: Shape) {
    // An infinite transition moves alpha linearly from 0.25 to 0.6 over 900 ms and then back in
    // reverse. One full pulse therefore takes 1.8 s, and the pulse repeats for as long as the box
    // stays composed.
    val alpha by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0.25f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Reverse),
        label = "shimmerAlpha",
    )
    // Clipping before drawing the background keeps the tint inside the shape. The Box has no
    // content, so the caller's modifier has to give it a size or it collapses to zero.
    Box(modifier.clip(shape).background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = alpha)))
}

/** [TvOptionDialog] titled "Sort". */
@Composable
fun <T> TvSortDialog(
    entries: List<T>,
    selected: T,
    label: @Composable (T) -> String,
    onSelect: (T) -> Unit,
    onDismiss: () -> Unit,
) = TvOptionDialog(stringResource(R.string.sort), entries, selected, label, onSelect, onDismiss)
