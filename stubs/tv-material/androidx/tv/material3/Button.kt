// Stand-in for androidx.tv:tv-material (the registry here does not serve it): Button and
// OutlinedButton, built on the stand-in's clickable Surface.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * In this stub, OutlinedButton takes only onClick, modifier, enabled and content, with fixed
 * colors and 2 dp circular borders, unlike tv-material, whose OutlinedButton also accepts shape,
 * colors, scale, border, content padding and an interaction source; ButtonDefaults.colors here
 * also takes no disabled colors, which the library's colors function accepts.
 */
object ButtonDefaults {
    val ContentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)

    fun shape(shape: Shape = CircleShape, focusedShape: Shape = shape, pressedShape: Shape = shape) =
        ClickableSurfaceDefaults.shape(shape, focusedShape, pressedShape)

    @Composable
    @ReadOnlyComposable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
        contentColor: Color = MaterialTheme.colorScheme.surface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
    ) = ClickableSurfaceDefaults.colors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
        disabledContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
    )

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f) = ClickableSurfaceDefaults.scale(scale, focusedScale)
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    scale: ClickableSurfaceScale = ButtonDefaults.scale(),
    shape: ClickableSurfaceShape = ButtonDefaults.shape(),
    colors: ClickableSurfaceColors = ButtonDefaults.colors(),
    border: ClickableSurfaceBorder = ClickableSurfaceDefaults.border(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) = Surface(
    onClick = onClick,
    modifier = modifier.defaultMinSize(minHeight = 40.dp),
    enabled = enabled,
    shape = shape,
    colors = colors,
    scale = scale,
    border = border,
    interactionSource = interactionSource,
) {
    ProvideTextStyle(MaterialTheme.typography.labelLarge) {
        Row(Modifier.padding(contentPadding), verticalAlignment = Alignment.CenterVertically, content = content)
    }
}

@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) = Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    colors = ClickableSurfaceDefaults.colors(
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor = MaterialTheme.colorScheme.onSurface,
        focusedContentColor = MaterialTheme.colorScheme.inverseOnSurface,
    ),
    border = ClickableSurfaceDefaults.border(
        border = Border(BorderStroke(2.dp, MaterialTheme.colorScheme.border), shape = CircleShape),
        focusedBorder = Border(BorderStroke(2.dp, MaterialTheme.colorScheme.onSurface), shape = CircleShape),
    ),
    content = content,
)
