/*
 * Draws a translucent, pill-shaped top navigation row for TV: an optional logo image, one
 * focusable pill per nav item, and a round account button at the end. TvTopNavBar works out the
 * selected index and the start-edge key once. It then gives each NavPill its focus requesters and
 * the shared down target, and gives only the first pill the settings callback. Callers can pass
 * FocusRequesters to move focus straight to the selected pill, the first pill or the account
 * button. When accountFlatAlignment is given, pressing down from any pill or from the account
 * button moves focus to it.
 */
package com.dorrorio.tv.shell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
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
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.tv.R
import app.core.ProfileAvatarImage

@Composable
fun TvTopNavBar(
    title: String?,
    items: List<TvNavItem>,
    viewerProfile: ViewerProfile?,
    onSelect: () -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
    verticalBarAlignment: FocusRequester? = null,
    groupBlockAlignment: FocusRequester? = null,
    accountPillAlignment: FocusRequester? = null,
    accountFlatAlignment: FocusRequester? = null,
) {
    // Falls back to 0 when no item is flagged, so verticalBarAlignment still has a pill to attach
    // to. For example, selected flags [false, true, false] give 1 and all-false flags give 0. With
    // an empty list no pill is drawn, so the value goes unused.
    val selectedIndex = items.indexOfFirst { it.selected }.takeIf { it >= 0 } ?: 0
    // The key pointing towards the start edge of the screen, mirrored for right-to-left layouts.
    val startEdgeKey =
        if (LocalLayoutDirection.current == LayoutDirection.Rtl) {
            Key.DirectionRight
        } else {
            Key.DirectionLeft
        }
    Row(
        modifier =
            modifier
                .background(MaterialTheme.colorScheme.background.copy(alpha = 0.72f), CircleShape)
                .padding(horizontal = 8.dp, vertical = 5.dp)
                .selectableGroup()
                .focusGroup(),
        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title string is handed to Coil as image data, so it is loaded as an image source
        // rather than shown as text. A null title leaves out the logo and its padding entirely.
        if (title != null) {
            AsyncImage(
                model =
                    ImageRequest.Builder(LocalContext.current)
                        .data(title)
                        .crossfade(true)
                        .build(),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 6.dp, end = 10.dp)
                    .height(24.dp),
                contentScale = ContentScale.Fit,
            )
        }
        // The first pill can receive both verticalBarAlignment (when it is the selected index) and
        // groupBlockAlignment, so one pill may be the target of two requesters at once.
        items.forEachIndexed { index, item ->
            NavPill(
                item = item,
                focusRequesters =
                    listOfNotNull(
                        if (index == selectedIndex) verticalBarAlignment else null,
                        if (index == 0) groupBlockAlignment else null,
                    ),
                downFocusRequester = accountFlatAlignment,
                onStartEdge = if (index == 0) onOpenSettings else null,
                startEdgeKey = startEdgeKey,
            )
        }
        Spacer(Modifier.width(4.dp))
        // Clicking the account button runs onSelect, and it shares the same down target as the nav
        // pills.
        AccountPill(
            viewerProfile = viewerProfile,
            onClick = onSelect,
            focusRequester = accountPillAlignment,
            downFocusRequester = accountFlatAlignment,
        )
    }
}

@Composable
private fun NavPill(
    item: TvNavItem,
    focusRequesters: List<FocusRequester> = emptyList(),
    downFocusRequester: FocusRequester? = null,
    onStartEdge: (() -> Unit)? = null,
    startEdgeKey: Key = Key.DirectionLeft,
) {
    // Remembered so the Surface keeps the same interaction state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val onSurface = MaterialTheme.colorScheme.onSurface
    // Only the selected pill gets a faint tinted background while unfocused; focus colours below
    // override it.
    val containerColor = if (item.selected) onSurface.copy(alpha = 0.14f) else Color.Transparent
    // The order of checks matters: a disabled pill is dimmed to 0.35 alpha even when it is
    // selected, a selected one is full strength, and the rest sit at 0.75.
    val contentColor =
        when {
            !item.enabled -> onSurface.copy(alpha = 0.35f)
            item.selected -> onSurface
            else -> onSurface.copy(alpha = 0.75f)
        }
    val startEdgeModifier =
        if (onStartEdge == null) {
            null
        } else {
            // Consumes only the KeyDown of the start-edge key and returns true, so focus does not
            // also move. KeyUp and all other keys return false and pass through to default
            // handling.
            Modifier.onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == startEdgeKey) {
                    onStartEdge()
                    true
                } else {
                    false
                }
            }
        }
    // The fold chains every requester onto a single modifier, and an empty list leaves a plain
    // Modifier. When no down target is given, FocusRequester.Default keeps the platform's own
    // downward focus search.
    val pillModifier =
        focusRequesters
            .fold(Modifier as Modifier) { acc, requester -> acc.focusRequester(requester) }
            .then(startEdgeModifier ?: Modifier)
            .focusProperties { down = downFocusRequester ?: FocusRequester.Default }
    // The Surface's enabled flag follows the item's enabled flag, and its disabled colours keep a
    // disabled pill transparent and dimmed.
    Surface(
        onClick = item.onClick,
        modifier = pillModifier,
        enabled = item.enabled,
        shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
        colors =
            ClickableSurfaceDefaults.colors(
                containerColor = containerColor,
                contentColor = contentColor,
                focusedContainerColor = onSurface,
                focusedContentColor = MaterialTheme.colorScheme.surface,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = onSurface.copy(alpha = 0.35f),
            ),
        interactionSource = interactionSource,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = item.icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = item.label,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

@Composable
private fun AccountPill(
    viewerProfile: ViewerProfile?,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
    downFocusRequester: FocusRequester? = null,
) {
    val onSurface = MaterialTheme.colorScheme.onSurface
    // The focusRequester modifier is attached only when a requester is supplied, so without one
    // the button can still be reached by ordinary focus search.
    val baseModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
    // The fixed 34dp size matches the avatar size passed below. Only the focused state draws the
    // 3dp border, with the theme's border colour.
    Surface(
        onClick = onClick,
        modifier =
            baseModifier
                .focusProperties { down = downFocusRequester ?: FocusRequester.Default }
                .size(34.dp),
        shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
        colors =
            ClickableSurfaceDefaults.colors(
                containerColor = onSurface.copy(alpha = 0.14f),
                contentColor = onSurface.copy(alpha = 0.75f),
                focusedContainerColor = onSurface,
                focusedContentColor = MaterialTheme.colorScheme.surface,
            ),
        border =
            ClickableSurfaceDefaults.border(
                focusedBorder =
                    Border(
                        border = BorderStroke(3.dp, MaterialTheme.colorScheme.border),
                        shape = CircleShape,
                    ),
            ),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // With a profile, the avatar path, avatar key, the 34dp size and at most the first
            // character of the name are passed to ProfileAvatarImage.
            if (viewerProfile != null) {
                ProfileAvatarImage(
                    viewerProfile.avatarPath,
                    viewerProfile.avatarKey,
                    34.dp,
                    viewerProfile.name.take(1),
                )
            } else {
                // Without a profile, a generic person icon is shown, and it is the only branch
                // here that sets a localized content description.
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = stringResource(R.string.tv_account),
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}
