// Stand-in for androidx.tv:tv-material (the registry here does not serve it): Surface (plain and
// clickable) and its defaults, on top of Compose foundation/material3. A clickable Surface is
// focusable, clicks on D-pad centre / Enter, and picks shape, colours, scale and border by its
// focused / pressed / enabled state.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Nothing in this stub reads inset, so SurfaceBox draws the border at the surface edge, whereas
 * tv-material offsets the border by inset.
 */
@Immutable
class Border(val border: BorderStroke, val inset: Dp = 0.dp, val shape: Shape = RectangleShape) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent), shape = RectangleShape)
    }
}

/** One value per state of a clickable surface. */
@Immutable
class ClickableSurfaceState<T> internal constructor(
    private val default: T,
    private val focused: T,
    private val pressed: T,
    private val disabled: T,
    private val focusedDisabled: T,
) {
    internal fun of(enabled: Boolean, focused: Boolean, pressed: Boolean): T = when {
        !enabled -> if (focused) focusedDisabled else disabled
        pressed -> this.pressed
        focused -> this.focused
        else -> default
    }
}

typealias ClickableSurfaceShape = ClickableSurfaceState<Shape>
typealias ClickableSurfaceScale = ClickableSurfaceState<Float>
typealias ClickableSurfaceBorder = ClickableSurfaceState<Border>

@Immutable
class ClickableSurfaceColors internal constructor(
    internal val container: ClickableSurfaceState<Color>,
    internal val content: ClickableSurfaceState<Color>,
)

@Immutable
class SurfaceColors internal constructor(internal val containerColor: Color, internal val contentColor: Color)

object SurfaceDefaults {
    @Composable
    @ReadOnlyComposable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = contentColorFor(containerColor),
    ) = SurfaceColors(containerColor, contentColor)
}

object ClickableSurfaceDefaults {
    fun shape(
        shape: Shape = RoundedCornerShape(8.dp),
        focusedShape: Shape = shape,
        pressedShape: Shape = shape,
        disabledShape: Shape = shape,
        focusedDisabledShape: Shape = disabledShape,
    ) = ClickableSurfaceShape(shape, focusedShape, pressedShape, disabledShape, focusedDisabledShape)

    @Composable
    @ReadOnlyComposable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = contentColorFor(containerColor),
        focusedContainerColor: Color = MaterialTheme.colorScheme.inverseSurface,
        focusedContentColor: Color = contentColorFor(focusedContainerColor),
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = contentColorFor(pressedContainerColor),
        disabledContainerColor: Color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface,
    ) = ClickableSurfaceColors(
        ClickableSurfaceState(containerColor, focusedContainerColor, pressedContainerColor, disabledContainerColor, disabledContainerColor),
        ClickableSurfaceState(contentColor, focusedContentColor, pressedContentColor, disabledContentColor, disabledContentColor),
    )

    fun scale(
        scale: Float = 1f,
        focusedScale: Float = 1.1f,
        pressedScale: Float = scale,
        disabledScale: Float = scale,
        focusedDisabledScale: Float = disabledScale,
    ) = ClickableSurfaceScale(scale, focusedScale, pressedScale, disabledScale, focusedDisabledScale)

    fun border(
        border: Border = Border.None,
        focusedBorder: Border = border,
        pressedBorder: Border = focusedBorder,
        disabledBorder: Border = border,
        focusedDisabledBorder: Border = disabledBorder,
    ) = ClickableSurfaceBorder(border, focusedBorder, pressedBorder, disabledBorder, focusedDisabledBorder)
}

@Composable
@ReadOnlyComposable
internal fun contentColorFor(container: Color): Color = MaterialTheme.colorScheme.run {
    when (container) {
        primary -> onPrimary
        secondary -> onSecondary
        tertiary -> onTertiary
        background -> onBackground
        surface -> onSurface
        surfaceVariant -> onSurfaceVariant
        inverseSurface -> inverseOnSurface
        error -> onError
        primaryContainer -> onPrimaryContainer
        secondaryContainer -> onSecondaryContainer
        else -> LocalContentColor.current
    }
}

/**
 * This plain Surface has no tonalElevation parameter, unlike the one in tv-material, and it always
 * draws at scale 1.
 */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    colors: SurfaceColors = SurfaceDefaults.colors(),
    border: Border = Border.None,
    content: @Composable BoxScope.() -> Unit,
) = SurfaceBox(modifier, shape, colors.containerColor, colors.contentColor, border, 1f, content)

/**
 * This clickable Surface has no onLongClick, tonalElevation or glow parameters, unlike the one in
 * tv-material, so calls that pass them will not compile.
 */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: ClickableSurfaceShape = ClickableSurfaceDefaults.shape(),
    colors: ClickableSurfaceColors = ClickableSurfaceDefaults.colors(),
    scale: ClickableSurfaceScale = ClickableSurfaceDefaults.scale(),
    border: ClickableSurfaceBorder = ClickableSurfaceDefaults.border(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    // Pressed is kept only in local state and is never sent to the interaction source as a press
    // interaction, unlike tv-material, so code collecting that source sees focus but no presses.
    var pressed by remember { mutableStateOf(false) }
    SurfaceBox(
        modifier
            .semantics(mergeDescendants = true) {
                role = Role.Button
                onClick { onClick(); true }
                if (!enabled) disabled()
            }
            .onKeyEvent { event ->
                if (!enabled || event.key !in ClickKeys) return@onKeyEvent false
                when (event.type) {
                    KeyEventType.KeyDown -> { pressed = true; true }
                    KeyEventType.KeyUp -> { if (pressed) { pressed = false; onClick() }; true }
                    else -> false
                }
            }
            .focusable(enabled, source),
        shape.of(enabled, focused, pressed),
        colors.container.of(enabled, focused, pressed),
        colors.content.of(enabled, focused, pressed),
        border.of(enabled, focused, pressed),
        scale.of(enabled, focused, pressed),
        content,
    )
}

private val ClickKeys = setOf(Key.DirectionCenter, Key.Enter, Key.NumPadEnter)

@Composable
private fun SurfaceBox(
    modifier: Modifier,
    shape: Shape,
    containerColor: Color,
    contentColor: Color,
    border: Border,
    scale: Float,
    content: @Composable BoxScope.() -> Unit,
) {
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        Box(
            modifier
                .graphicsLayer { scaleX = scale; scaleY = scale }
                .then(if (border === Border.None) Modifier else Modifier.border(border.border, border.shape))
                .background(containerColor, shape)
                .clip(shape),
            propagateMinConstraints = true,
            content = content,
        )
    }
}
