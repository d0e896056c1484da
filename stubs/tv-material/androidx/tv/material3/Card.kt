// Stand-in for androidx.tv:tv-material (the registry here does not serve it): Card, a clickable
// Surface holding a Column.
package androidx.tv.material3

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * In this stub, Card takes no colors, scale or onLongClick argument and always uses surfaceVariant
 * as its container color, while tv-material's Card accepts all three.
 */
typealias CardShape = ClickableSurfaceShape
typealias CardBorder = ClickableSurfaceBorder

object CardDefaults {
    fun shape(shape: Shape = RoundedCornerShape(8.dp), focusedShape: Shape = shape, pressedShape: Shape = shape): CardShape =
        ClickableSurfaceDefaults.shape(shape, focusedShape, pressedShape)

    fun border(border: Border = Border.None, focusedBorder: Border = border, pressedBorder: Border = focusedBorder): CardBorder =
        ClickableSurfaceDefaults.border(border, focusedBorder, pressedBorder)
}

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: CardShape = CardDefaults.shape(),
    border: CardBorder = CardDefaults.border(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) = Surface(
    onClick = onClick,
    modifier = modifier,
    shape = shape,
    colors = ClickableSurfaceDefaults.colors(
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
    ),
    border = border,
    interactionSource = interactionSource,
) { Column(content = content) }
