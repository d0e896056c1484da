/*
 * Draws a collection as a fixed-width TV card with a 16:9 image. Inside the card, a Box stacks
 * three layers in order: the image, a gradient from transparent to black, and the title anchored
 * at the bottom start. Because of that order the title always sits on the darkened part of the
 * image. The card shape and its focus border come from the shared TvCardShape and tvCardBorder.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.core.TvPlaceholderKind
import coil.compose.AsyncImage

/** A collection as a landscape card: its image with the title over a bottom gradient. */
@Composable
fun TvCollectionCard(
    title: String,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the width is fixed here. The height follows from the 16:9 box inside, so 260 dp wide
    // gives about 146 dp tall.
    Card(
        onClick = onClick,
        modifier = modifier.width(260.dp),
        shape = CardDefaults.shape(TvCardShape),
        border = tvCardBorder(TvCardShape),
    ) {
        Box(Modifier.aspectRatio(16f / 9f)) {
            // One placeholder serves the loading, error and null-model cases, so a missing
            // imageUrl looks the same as an image still loading.
            val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Backdrop)
            AsyncImage(
                model = imageUrl,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
            )
            // This layer is drawn after the image so it covers it. Its alpha runs from 0 at the
            // top to 0.8 at the bottom, darkening the area behind the title.
            Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.8f))))
            // maxLines = 2 with an ellipsis keeps a long title within the lower part of the 16:9
            // box.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}
