/*
 * Shows a TV dialog for choosing a profile avatar from the `avatars` map, whose keys are avatar
 * ids and whose values go to `ProfileAvatarImage` for drawing. The keys are laid out in rows of
 * eight tiles. The dialog returns a choice only through `onSelect(id)`, and `onDismiss` covers
 * both the surface dismiss and the Cancel button. It never hides itself, so the caller must stop
 * composing it in those callbacks. Entry focus goes to one node only: the currently selected
 * avatar, else the first avatar, else the Cancel button when the map is empty.
 */
package com.dorrorio.tv.profiles

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import com.playcine.smart.R
import com.dorrorio.tv.ui.components.TvDialogSurface
import app.core.ProfileAvatarImage
import androidx.compose.foundation.layout.ColumnScope

/**
 * Close button content for the avatar dialog.
 */
@Composable
fun ColumnScope.avatarCloseContent() {
    Text(stringResource(R.string.profiles_close))
}

/**
 * Grid dialog of avatar tiles. `selectedAvatarId` only decides which tile gets focus first, and
 * nothing is drawn as selected.
 */
@Composable
fun TvProfileAvatarDialog(
    avatars: Map<String, String>,
    selectedAvatarId: String?,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val entryFocus = remember { FocusRequester() }
    // Tile order follows the map's iteration order, so the caller's map order decides the grid
    // layout.
    val keys = avatars.keys.toList()
    // The focus target is resolved here. With keys [blue, owl], "owl" gives owl, while null or an
    // unknown id such as "cat" gives blue. An empty map gives null, and then no tile takes
    // `entryFocus`.
    val initial = selectedAvatarId?.takeIf { it in keys } ?: keys.firstOrNull()

    // Focus is requested again after the first frame, once the dialog content is laid out.
    LaunchedEffect(Unit) {
        entryFocus.requestFocus()
        withFrameNanos { }
        entryFocus.requestFocus()
    }

    // The width is fixed and the column is capped at 320 dp with its own scroll, so long avatar
    // lists scroll inside the dialog. The focus group keeps D-pad movement within the dialog's
    // content.
    TvDialogSurface(onDismiss = onDismiss, modifier = Modifier.width(760.dp)) {
        Column(
            modifier = Modifier
                .heightIn(max = 320.dp)
                .verticalScroll(rememberScrollState())
                .padding(24.dp)
                .focusGroup(),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.profiles_avatar), style = MaterialTheme.typography.titleLarge)
            // Example: 17 keys give rows of 8, 8 and 1.
            keys.chunked(8).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Any id not matched below, including "blue" and unknown keys, falls back to
                    // the blue label. The label serves only as the tile's accessibility
                    // description.
                    row.forEach { id ->
                        val label = stringResource(
                            when (id) {
                                "purple" -> R.string.profiles_purple
                                "green" -> R.string.profiles_green
                                "moonwalker" -> R.string.profiles_moonwalker
                                "pirate" -> R.string.profiles_pirate
                                "detective" -> R.string.profiles_detective
                                "screen_hero" -> R.string.profiles_screen_hero
                                "knight" -> R.string.profiles_knight
                                "astronaut" -> R.string.profiles_astronaut
                                "panda" -> R.string.profiles_panda
                                "wizard" -> R.string.profiles_wizard
                                "orange" -> R.string.profiles_orange
                                "owl" -> R.string.profiles_owl
                                "adventurer" -> R.string.profiles_adventurer
                                "penguin" -> R.string.profiles_penguin
                                "captain" -> R.string.profiles_captain
                                else -> R.string.profiles_blue
                            },
                        )
                        // The same shape is used for the click shape and the focused border, so
                        // the border follows the rounded corners.
                        val shape = RoundedCornerShape(18.dp)
                        // The container is transparent both focused and unfocused. Focus is shown
                        // only by the 1.06 scale and the primary-colored border.
                        Surface(
                            onClick = { onSelect(id) },
                            modifier = Modifier
                                .size(72.dp)
                                .semantics { contentDescription = label }
                                .then(if (id == initial) Modifier.focusRequester(entryFocus) else Modifier),
                            shape = ClickableSurfaceDefaults.shape(shape = shape),
                            colors = ClickableSurfaceDefaults.colors(
                                containerColor = Color.Transparent,
                                focusedContainerColor = Color.Transparent,
                            ),
                            scale = ClickableSurfaceDefaults.scale(focusedScale = 1.06f),
                            border = ClickableSurfaceDefaults.border(
                                focusedBorder = Border(
                                    BorderStroke(2.dp, MaterialTheme.colorScheme.primary),
                                    shape = shape,
                                ),
                            ),
                        ) {
                            // `avatars[id]` is the map value for a key taken from the same map. It
                            // is passed with the id at the tile size.
                            ProfileAvatarImage(avatars[id], id, 72.dp)
                        }
                    }
                }
            }
            // Cancel holds `entryFocus` only when there are no avatars. Otherwise a tile already
            // holds it, so the requester is never attached to two nodes.
            Button(
                onClick = onDismiss,
                modifier = if (keys.isEmpty()) Modifier.focusRequester(entryFocus) else Modifier,
            ) {
                Text(stringResource(android.R.string.cancel))
            }
        }
    }
}
