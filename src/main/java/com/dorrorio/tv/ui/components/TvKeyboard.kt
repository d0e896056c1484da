/*
 * Draws an on-screen keyboard for D-pad navigation. The active layout's characters are split into
 * rows of six equal-weight keys, followed by a bottom row with backspace, space and, when layouts
 * can be switched, a key that moves to the next layout. Each key is a KeyboardKey surface whose
 * focus properties can send moves past the end edge, or up from the top row, to requesters the
 * caller supplies. When a TvKeyboardReentry is passed, each key writes its flat index into it on
 * focus, and the key at the stored index carries the reentry's focus requester. The chosen layout
 * id survives recreation through rememberSaveable.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.SpaceBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.dorrorio.tv.R

private val KEY_HEIGHT = 34.dp
private val KEY_GAP = 5.dp

// Weights of the keys in the bottom row: backspace + space + language button.
private const val BACKSPACE_WEIGHT = 1f
/**
 * 1 + 3.5 + 1.5 = 6, the same total weight as a full character row of six weight-1 keys.
 */
private const val SPACE_WEIGHT = 3.5f
private const val LANGUAGE_WEIGHT = 1.5f

/**
 * Sets the number of keys per row and is the stride used to turn a row and column into a flat key
 * index.
 */
private const val KEYBOARD_COLUMNS = 6

@Composable
fun TvKeyboard(
    onAppend: (Char) -> Unit,
    onBackspace: () -> Unit,
    onBackspaceLongClick: () -> Unit,
    modifier: Modifier = Modifier,
    endFocusRequester: FocusRequester? = null,
    upFocusRequester: FocusRequester? = null,
    firstKeyFocusRequester: FocusRequester? = null,
    reentry: TvKeyboardReentry? = null,
) {
    // The whole keyboard follows the active layout.
    var layoutId by rememberSaveable { mutableStateOf(TvKeyboardLayouts.DEFAULT.id) }
    val layout = TvKeyboardLayouts.byId(layoutId)
    // A 33-character layout gives five rows of 6 and a last row of 3.
    val rows = layout.keys.chunked(KEYBOARD_COLUMNS)
    // The bottom row holds backspace, space and, when layouts can be switched, the language key.
    val bottomKeyCount = if (TvKeyboardLayouts.CAN_SWITCH) 3 else 2
    // Flat indexes run 0 until keys.length for characters, then backspace, space and the language
    // key. A stored index of 40 on a 33-key layout with 3 bottom keys clamps to 35, the language
    // key. With no reentry, -1 matches no key.
    val reentryTarget = if (reentry != null) {
        reentry.lastKey.coerceIn(0, layout.keys.length + bottomKeyCount - 1)
    } else {
        -1
    }

    // Tracks the last focused key and attaches the re-entry focus requester to the target key.
    fun Modifier.reentryKey(index: Int): Modifier {
        // Without a reentry object the key gets no focus tracking and no requester.
        if (reentry == null) return this
        // lastKey is updated on every focus gain, but the requester is attached only to the key
        // chosen by reentryTarget during this composition.
        return onFocusChanged { focusState ->
            if (focusState.isFocused) reentry.lastKey = index
        }.then(if (index == reentryTarget) Modifier.focusRequester(reentry.focusRequester) else Modifier)
    }

    Column(
        modifier = modifier.focusGroup(),
        verticalArrangement = Arrangement.spacedBy(KEY_GAP),
    ) {
        // rowIndex * 6 + colIndex equals the character's position in layout.keys, because every
        // row before the last is full.
        rows.forEachIndexed { rowIndex, rowKeys ->
            Row(horizontalArrangement = Arrangement.spacedBy(KEY_GAP)) {
                rowKeys.forEachIndexed { colIndex, char ->
                    KeyboardKey(
                        onClick = { onAppend(char) },
                        modifier = Modifier.weight(1f, fill = true)
                            .reentryKey(rowIndex * KEYBOARD_COLUMNS + colIndex)
                            .then(
                                if (rowIndex == 0 && colIndex == 0 && firstKeyFocusRequester != null) {
                                    // Only the top-left character key gets firstKeyFocusRequester.
                                    Modifier.focusRequester(firstKeyFocusRequester)
                                } else {
                                    Modifier
                                },
                            ),
                        endFocus = if (colIndex == rowKeys.length - 1 || colIndex == KEYBOARD_COLUMNS - 1) {
                            // The last real key of each row, including a short final row, hands
                            // end-edge moves to endFocusRequester. The padding boxes take no
                            // focus, so they cannot hold this.
                            endFocusRequester
                        } else {
                            null
                        },
                        upFocus = if (rowIndex == 0) upFocusRequester else null,
                    ) {
                        Text(char.toString(), style = MaterialTheme.typography.titleSmall)
                    }
                }
                // Pad short rows so every row lines up with the full ones.
                repeat(KEYBOARD_COLUMNS - rowKeys.length) {
                    // A last row of 3 keys gets 3 empty weight-1 boxes, so its keys keep the same
                    // width as keys in full rows.
                    Box(Modifier.weight(1f, fill = true))
                }
            }
        }
        // Backspace takes index keyCount, space keyCount + 1 and the language key keyCount + 2,
        // matching the range used for clamping above.
        val keyCount = layout.keys.length
        Row(horizontalArrangement = Arrangement.spacedBy(KEY_GAP)) {
            // A short press deletes through onBackspace. A long press is passed to tvLongPress as
            // onBackspaceLongClick.
            KeyboardKey(
                onClick = onBackspace,
                modifier = Modifier.weight(BACKSPACE_WEIGHT, fill = true).reentryKey(keyCount),
                onLongClick = onBackspaceLongClick,
            ) {
                KeyIcon(Icons.AutoMirrored.Filled.Backspace, stringResource(R.string.tv_keyboard_backspace))
            }
            // Without a language key, space takes its weight as well and becomes the row's end
            // key, so it gets endFocusRequester.
            KeyboardKey(
                onClick = { onAppend(' ') },
                modifier = Modifier.weight(
                    if (TvKeyboardLayouts.CAN_SWITCH) SPACE_WEIGHT else SPACE_WEIGHT + LANGUAGE_WEIGHT,
                    fill = true,
                ).reentryKey(keyCount + 1),
                endFocus = if (!TvKeyboardLayouts.CAN_SWITCH) endFocusRequester else null,
            ) {
                KeyIcon(Icons.Filled.SpaceBar, stringResource(R.string.tv_keyboard_space))
            }
            if (TvKeyboardLayouts.CAN_SWITCH) {
                // The key shows the label of the layout a click switches to, not the current one.
                val next = TvKeyboardLayouts.next(layout)
                // Setting layoutId recomposes the keyboard with the new layout's rows and
                // recomputes the clamped reentry target.
                KeyboardKey(
                    onClick = { layoutId = next.id },
                    modifier = Modifier.weight(LANGUAGE_WEIGHT, fill = true).reentryKey(keyCount + 2),
                    endFocus = endFocusRequester,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        KeyIcon(Icons.Filled.Language, stringResource(R.string.tv_keyboard_language))
                        Text(stringResource(next.labelRes), style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
        }
    }
}

@Composable
private fun KeyIcon(
    imageVector: ImageVector,
    contentDescription: String?,
) {
    // Caps icon height at 16dp so icons fit inside the 34dp key.
    Icon(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = Modifier.height(16.dp),
    )
}

@Composable
private fun RowScope.KeyboardKey(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    endFocus: FocusRequester? = null,
    upFocus: FocusRequester? = null,
    onLongClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val baseColor = MaterialTheme.colorScheme.onBackground
    val shape = RoundedCornerShape(8.dp)
    // Read here so the end-edge focus override can pick the physical direction.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // The caller's weight and modifiers come first. Then the fixed height is applied, then the
    // long-press handler, which may be null.
    val longClickModifier = modifier
        .height(KEY_HEIGHT)
        .tvLongPress(onLongClick)
    // The end edge is left in RTL and right in LTR.
    val endModifier = if (endFocus != null) {
        // Only the end direction is overridden. Other moves keep the default focus search.
        Modifier.focusProperties {
            if (isRtl) {
                left = endFocus
            } else {
                right = endFocus
            }
        }
    } else {
        Modifier
    }
    val upModifier = if (upFocus != null) {
        Modifier.focusProperties { up = upFocus }
    } else {
        Modifier
    }
    // Unfocused keys show a faint tint. A focused key inverts to solid onBackground with
    // background-coloured content and a 2dp border. focusedScale 1f keeps a focused key the same
    // size, so it doesn't grow into the 5dp gaps.
    Surface(
        onClick = onClick,
        modifier = longClickModifier.then(endModifier).then(upModifier),
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = baseColor.copy(alpha = 0.1f),
            contentColor = baseColor.copy(alpha = 0.85f),
            focusedContainerColor = baseColor,
            focusedContentColor = MaterialTheme.colorScheme.background,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.border),
                shape = shape,
            ),
        ),
    ) {
        // Fills the key so icons and text are centred in it whatever the key's weight.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}
