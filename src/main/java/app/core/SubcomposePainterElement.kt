/*
 * Describes a painter-drawing modifier. create builds a SubcomposePainterNode from the element's
 * values, while update copies them onto an existing node and requests an update. colorFilter,
 * contentDescription and role are fixed to null, so equals and hashCode cover only painter,
 * alignment, contentScale, alpha and clipToBounds.
 */
package app.core

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

class SubcomposePainterElement(
    private val painter: Painter,
    private val alignment: Alignment,
    private val contentScale: ContentScale,
    private val alpha: Float,
    private val clipToBounds: Boolean
) : ModifierElementBase<SubcomposePainterNode>() {
    override fun create(): SubcomposePainterNode =
        SubcomposePainterNode(
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = null,
            clipToBounds = clipToBounds,
            contentDescription = null,
            role = null
        ).also { it.painter = painter }

    override fun update(node: SubcomposePainterNode) {
        // The old and new intrinsic sizes are compared before node.painter is overwritten, because
        // after that line the old size is no longer available.
        val shouldInvalidateMeasure = !InteropRepository(node.painter.intrinsicSize, painter.intrinsicSize)

        node.painter = painter
        node.contentScale = contentScale
        node.alignment = alignment
        node.alpha = alpha
        node.colorFilter = null
        node.clipToBounds = clipToBounds

        // A cached painter state is cleared, and PersonMapper.resetPainter is run, only when one
        // exists. A node without a cached state skips the reset.
        if (node.cachedPainterState != null) {
            node.cachedPainterState = null
            PersonMapper.resetPainter(node)
        }

        // Size is invalidated only when InteropRepository returned false for the two intrinsic
        // sizes, whereas requestUpdate below runs on every update.
        if (shouldInvalidateMeasure) {
            MediaTypeKt2.invalidateSize(node)
        }
        IoDispatchers.requestUpdate(node)
    }

    override fun hashCode(): Int {
        var result = painter.hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + contentScale.hashCode()
        result = 31 * result + alpha.hashCode()
        // colorFilter is always null
        result = 31 * result
        result = 31 * result + clipToBounds.hashCode()
        // contentDescription is always null
        result = 31 * result
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubcomposePainterElement) return false
        if (painter != other.painter) return false
        if (alignment != other.alignment) return false
        if (contentScale != other.contentScale) return false
        // alpha is compared with compareTo instead of !=, so a NaN alpha still equals itself,
        // which matches the Float hashCode above.
        if (alpha.compareTo(other.alpha) != 0) return false
        if (clipToBounds != other.clipToBounds) return false
        return true
    }

    override fun toString(): String =
        "SubcomposeContentPainterElement(painter=$painter, alignment=$alignment, " +
            "contentScale=$contentScale, alpha=$alpha, colorFilter=null, " +
            "clipToBounds=$clipToBounds, contentDescription=null)"
}
