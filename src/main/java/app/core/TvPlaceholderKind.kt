package app.core

import androidx.annotation.DrawableRes
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.times
import com.playcine.smart.R

/** What an image placeholder stands for: its vector icon and how the icon is fitted. */
enum class TvPlaceholderKind(@DrawableRes val avdRes: Int, val contentScale: ContentScale) {
    Poster(R.drawable.tv_placeholder_media, ContentScale.Inside),
    Backdrop(R.drawable.tv_placeholder_media, ContentScale.Inside),
    Person(R.drawable.tv_placeholder_person, ContentScale.Inside),
    Avatar(R.drawable.tv_placeholder_person, ContentScale.Fit),
}

/** Fills its bounds with [dim] and draws [vectorPainter] tinted with [tint], centred and fitted by [contentScale]. */
class TvPlaceholderPainter(
    private val vectorPainter: Painter,
    private val tint: Color,
    private val dim: Color,
    private val contentScale: ContentScale,
) : Painter() {
    override val intrinsicSize: Size get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        drawRect(dim)
        val iconSize = vectorPainter.intrinsicSize
        if (iconSize.isEmpty()) return
        val drawn = iconSize * contentScale.computeScaleFactor(iconSize, size)
        translate((size.width - drawn.width) / 2f, (size.height - drawn.height) / 2f) {
            with(vectorPainter) { draw(drawn, colorFilter = ColorFilter.tint(tint)) }
        }
    }
}
