/*
 * Shows a full-width banner row of fixed height whose image may be animated. The banner becomes a
 * focusable, clickable card only when its link passes the http/https check. isQrOpenableLink
 * decides whether the link qualifies, and TvCustomBannerRow chooses between a plain clipped image
 * and a Surface. BannerArtwork loads the image in both cases, and a click passes the trimmed link
 * to onClick.
 */
package com.dorrorio.tv.home.composables

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import com.dorrorio.tv.ui.components.tvCardBorder
import com.dorrorio.tv.ui.components.TvCardShape

/**
 * QR links can only be opened for `http://` or `https://` targets.
 */
fun isQrOpenableLink(link: String): Boolean =
    link.startsWith("http://", ignoreCase = true) ||
        link.startsWith("https://", ignoreCase = true)

/** Fixed TV row height for custom banners. */
private val BANNER_HEIGHT = 220.dp

@Composable
fun TvCustomBannerRow(
    imageUrl: String,
    link: String?,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val trimmed = link?.trim()?.takeIf { isQrOpenableLink(it) }
    // No openable link: show the image only, without a clickable card.
    if (trimmed == null) {
        BannerArtwork(
            imageUrl = imageUrl,
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp)
                .height(BANNER_HEIGHT)
                .clip(TvCardShape),
        )
        return
    }
    val invokeClickCallback = { onClick(trimmed) }

    // The Surface clips to its own card shape and adds the focus border, so this path needs no
    // separate clip modifier.
    Surface(
        onClick = invokeClickCallback,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 48.dp)
            .height(BANNER_HEIGHT),
        shape = ClickableSurfaceDefaults.shape(shape = TvCardShape),
        border = tvCardBorder(TvCardShape),
    ) {
        BannerArtwork(imageUrl, Modifier.fillMaxSize())
    }
}

@Composable
private fun BannerArtwork(
    imageUrl: String,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Box(modifier = modifier) {
        // Animated banners: platform image decoder on API 28+, GIF decoder below.
        val imageLoader = ImageLoader.Builder(context)
            .components {
                // AnimatedImageDecoder relies on the platform decoder that exists from API 28, so
                // older devices fall back to GifDecoder for animated GIFs.
                if (Build.VERSION.SDK_INT >= 28) {
                    add(AnimatedImageDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
        // Crop scales the image to cover the whole fixed banner area while keeping its aspect
        // ratio, and trims the overflow instead of letterboxing.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
