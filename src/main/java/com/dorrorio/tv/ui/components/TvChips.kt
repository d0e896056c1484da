/*
 * Three small one-line labels for cards: a tinted meta chip, a star rating chip on a translucent
 * black backing, and a fully rounded pill. In each one the background is applied before the
 * padding, so the colour fills the padded area and the text sits inset within it.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dorrorio.tv.ui.theme.RatingStarGold
import java.util.Locale

/** Small one-line label on a card, in [container] with [content] text. */
@Composable
fun MetaChip(text: String, container: Color, content: Color, modifier: Modifier = Modifier) {
    // Ellipsis with maxLines = 1 keeps a long label on one line and cuts it with "…" instead of
    // wrapping and making the card taller.
    Text(
        text = text,
        modifier = modifier.background(container, RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
        color = content,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** Star and the rating with one decimal, e.g. 7.25 shows "7.3". */
@Composable
fun RatingChip(rating: Float, modifier: Modifier = Modifier) {
    // The backing is translucent black, so the white number has a dark ground whatever is drawn
    // beneath it.
    Row(
        modifier = modifier.background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services skip the star and read only the
        // number.
        Icon(Icons.Filled.Star, contentDescription = null, modifier = Modifier.size(12.dp), tint = RatingStarGold)
        // Locale.US fixes the decimal point; in a locale such as German, %.1f would give "7,3"
        // rather than "7.3".
        Text(String.format(Locale.US, "%.1f", rating), color = Color.White, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
    }
}

/** Rounded pill with [text], as used for episode info under row cards. */
@Composable
fun TvSmallChip(text: String, container: Color, content: Color) {
    // RoundedCornerShape(50) is a percentage, so the corner radius is half the height and the ends
    // are fully round. Unlike MetaChip there is no ellipsis, so maxLines = 1 simply clips an
    // overlong text.
    Text(
        text = text,
        modifier = Modifier.background(container, RoundedCornerShape(50)).padding(horizontal = 8.dp, vertical = 2.dp),
        color = content,
        maxLines = 1,
        style = MaterialTheme.typography.labelSmall,
    )
}
