package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.playcine.smart.R

/**
 * TV-native expandable text block.
 *
 * Without [onReadMore], the body is capped to [maxLines] lines and a focusable
 * "Read more" / "Read less" toggle is shown below it for TV D-pad users.
 *
 * **Auto-hide:**
 * The toggle only appears when the text is long enough to actually overflow the
 * collapsed cap. Detection happens on the very same `Text` node used to render
 * the collapsed/expanded body — it listens for `onTextLayout.hasVisualOverflow`
 * under `overflow = TextOverflow.Ellipsis`.
 *
 * With [onReadMore], the text is instead rendered as a single clickable surface
 * whose last line ends in an accent-coloured "… Read more" label whenever the
 * text does not fit; clicking it calls [onReadMore].
 *
 * @param text Source text.
 * @param modifier Outer modifier.
 * @param style Body text style.
 * @param color Body text color.
 * @param maxLines Hard cap on the collapsed body height.
 * @param onReadMore Optional action opened from the "Read more" affordance instead of expanding in place.
 * @param onAffordanceVisible Optional callback told whether the "Read more" affordance is shown.
 */
@Composable
fun TvReadMoreText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    color: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    maxLines: Int = 4,
    onReadMore: (() -> Unit)? = null,
    onAffordanceVisible: ((Boolean) -> Unit)? = null,
) {
    // A non-null onReadMore selects the clickable block with a welded suffix instead of the
    // in-place toggle.
    if (onReadMore != null) {
        DialogAffordanceText(
            text = text,
            onReadMore = onReadMore,
            modifier = modifier,
            style = style,
            color = color,
            maxLines = maxLines,
            onAffordanceVisible = onAffordanceVisible,
        )
        return
    }

    // Keying on text resets the expanded state when the text changes. rememberSaveable keeps it
    // across configuration changes.
    var expanded by rememberSaveable(text) { mutableStateOf(false) }
    // Not saved, because the next layout pass recomputes it. It starts false, so the toggle is
    // hidden until a collapsed layout reports overflow.
    var hasOverflow by remember(text) { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // hasOverflow is updated only while collapsed. Expanded text never overflows, so updating
        // it then would hide the toggle and leave no way to collapse again.
        Text(
            text = text,
            style = style,
            color = color,
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            softWrap = true,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.fillMaxWidth(),
            onTextLayout = { result ->
                if (!expanded) hasOverflow = result.hasVisualOverflow
            },
        )

        if (hasOverflow) {
            ReadMoreToggle(
                expanded = expanded,
                onToggle = { expanded = !expanded },
            )
        }
    }
}

@Composable
private fun DialogAffordanceText(
    text: String,
    onReadMore: () -> Unit,
    modifier: Modifier,
    style: TextStyle,
    color: Color,
    maxLines: Int,
    onAffordanceVisible: ((Boolean) -> Unit)?,
) {
    val measurer = rememberTextMeasurer()
    val moreLabel = stringResource(R.string.read_more)
    val accentColor = MaterialTheme.colorScheme.primary
    val horizontalInset = 6.dp
    val insetPx = with(LocalDensity.current) { horizontalInset.roundToPx() }
    var widthPx by remember { mutableIntStateOf(0) }
    // Both horizontal insets are removed, so the measured width equals the padded Text's width.
    // Before the first size report this is negative, which makes the collapse return null.
    val availableWidthPx = widthPx - insetPx * 2

    // Width and accent colour are keys because both are baked into the AnnotatedString. A resize
    // or theme change rebuilds it.
    val collapsed = remember(text, moreLabel, style, maxLines, availableWidthPx, accentColor) {
        collapseWithWeldedMore(measurer, text, moreLabel, style, maxLines, availableWidthPx, accentColor)
    }
    val hasAffordance = collapsed != null

    // Keyed on the visibility flag, so the callback fires on first composition and then only when
    // the affordance appears or disappears.
    LaunchedEffect(hasAffordance) {
        onAffordanceVisible?.invoke(hasAffordance)
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged { widthPx = it.width },
    ) {
        if (collapsed == null) {
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = horizontalInset),
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = style,
            )
        } else {
            // The focused scale of 1 keeps the body at its measured size. Focus is shown only by
            // the container tint.
            Surface(
                onClick = onReadMore,
                shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(8.dp)),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = Color.Transparent,
                    contentColor = color,
                    focusedContainerColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
                    focusedContentColor = color,
                    pressedContainerColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
                    pressedContentColor = color,
                ),
                scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
            ) {
                // The collapsed string was sized to fit maxLines, so no overflow mode is set.
                Text(
                    text = collapsed,
                    modifier = Modifier.padding(horizontal = horizontalInset, vertical = 2.dp),
                    color = color,
                    maxLines = maxLines,
                    style = style,
                )
            }
        }
    }
}

@Composable
private fun ReadMoreToggle(
    expanded: Boolean,
    onToggle: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    val accentColor = colors.primary

    Surface(
        onClick = onToggle,
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(6.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = accentColor,
            focusedContainerColor = accentColor,
            focusedContentColor = colors.onPrimary,
        ),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(if (expanded) R.string.read_less else R.string.read_more),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium,
            )
            // The adjacent label already carries the meaning, so the icon has no content
            // description.
            Icon(
                imageVector = if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}

/**
 * Returns [text] cut so that it, followed by an accent-coloured "… [moreLabel]" suffix,
 * fits into [maxLines] lines of [widthPx]; returns null when the full text already fits
 * or no width is known yet.
 */
private fun collapseWithWeldedMore(
    measurer: TextMeasurer,
    text: String,
    moreLabel: String,
    style: TextStyle,
    maxLines: Int,
    widthPx: Int,
    accentColor: Color,
): AnnotatedString? {
    // With no known width the plain ellipsized Text is shown. onSizeChanged then recomposes with a
    // real width.
    if (widthPx <= 0 || maxLines <= 0) return null

    val constraints = Constraints(maxWidth = widthPx)

    // Candidates are measured with the same style, line cap and width as the final body.
    fun overflows(candidate: AnnotatedString): Boolean =
        measurer.measure(candidate, style, maxLines = maxLines, constraints = constraints)
            .hasVisualOverflow

    val full = measurer.measure(AnnotatedString(text), style, maxLines = maxLines, constraints = constraints)
    // When the full text fits, no suffix is needed and the caller renders the text unchanged.
    if (!full.hasVisualOverflow) return null

    val suffix = "$WELD_ELLIPSIS $moreLabel"

    // Binary search for the longest prefix that still fits together with the suffix.
    var low = 0
    // The upper bound is the end of the last visible line of the unsuffixed text, since adding a
    // suffix can only shorten what fits.
    var high = full.getLineEnd(maxLines - 1, visibleEnd = true).coerceIn(0, text.length)
    while (low < high) {
        // Rounding up makes "low = mid" always advance. For example, with low 4 and high 5, mid is
        // 5. Rounding down would give mid 4 and loop forever.
        val mid = (low + high + 1) / 2
        // Trailing spaces are trimmed so the candidate matches the text that is finally emitted.
        val candidate = buildAnnotatedString {
            append(text.take(mid).trimEnd())
            withStyle(SpanStyle(color = accentColor, fontWeight = FontWeight.SemiBold)) {
                append(suffix)
            }
        }
        if (overflows(candidate)) {
            high = mid - 1
        } else {
            low = mid
        }
    }

    // Prefer breaking at a word boundary unless that would drop more than half of the kept text.
    val lastSpace = text.lastIndexOf(' ', low - 1)
    // Break at a word only when the space keeps more than half the prefix. With low 40, a space at
    // 30 gives cut 30, but a space at 15 gives cut 40 (mid-word). With low 0, lastIndexOf returns
    // -1, so only the suffix remains.
    val cut = if (lastSpace > low / 2) lastSpace else low

    return buildAnnotatedString {
        append(text.take(cut).trimEnd())
        withStyle(SpanStyle(color = accentColor, fontWeight = FontWeight.SemiBold)) {
            append(suffix)
        }
    }
}

private const val WELD_ELLIPSIS = "\u2026"
