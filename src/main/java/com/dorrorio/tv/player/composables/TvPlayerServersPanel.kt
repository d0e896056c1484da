/*
 * Renders a player side panel that lists servers in a lazy column. A server row expands into a
 * flow of quality chips, one per extracted video, but only when it is the expanded index and its
 * status is WORKING. Clicking a row reports the server index, and clicking a chip reports the
 * server index together with that video. The names and selections lists are read by position with
 * getOrNull, so if either is shorter than servers, the extra rows get no label or no badge. Two
 * launched effects move focus: one to the first chip when an expansion appears, one to the playing
 * row when servers turn non-empty.
 */
package com.dorrorio.tv.player.composables

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import app.core.TvServer
import app.core.qualityLabel
import com.playcine.smart.R
import com.dorrorio.domain.model.servers.ServerStatus
import com.dorrorio.domain.model.stream.ExtractedVideo
import com.dorrorio.tv.media.composables.TvPremiumBadge
import com.dorrorio.tv.ui.components.TvServerStatusIndicator
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.tvFocusRestorer

@Composable
private fun PlayerQualityChip(
    video: ExtractedVideo,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Pill-shaped button that signals focus by switching to primary colors rather than growing,
    // because focusedScale is held at 1.
    val color = MaterialTheme.colorScheme.onSurface
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = color.copy(alpha = 0.08f),
            contentColor = color.copy(alpha = 0.85f),
            focusedContainerColor = MaterialTheme.colorScheme.primary,
            focusedContentColor = MaterialTheme.colorScheme.onPrimary,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(15.dp))
            // A blank quality is turned into null before it reaches qualityLabel, and if the
            // resulting label is still blank the localized play string is shown instead, so the
            // chip never renders empty text.
            val quality = video.quality?.takeIf { it.isNotBlank() }
            val label = qualityLabel(quality)
            Text(
                label.ifBlank { stringResource(R.string.play) },
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/* ------------ Server row ------------ */

@Composable
private fun PlayerServerRow(
    server: TvServer,
    name: String?,
    premium: Boolean,
    focused: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Here, focused means "this is the playing server", not input focus: it raises the resting
    // container alpha from 0.06 to 0.14 and bolds the name, while real D-pad focus switches to a
    // solid onSurface container with inverseOnSurface content.
    val color = MaterialTheme.colorScheme.onSurface
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(12.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = color.copy(alpha = if (focused) 0.14f else 0.06f),
            contentColor = color.copy(alpha = 0.85f),
            focusedContainerColor = color,
            focusedContentColor = MaterialTheme.colorScheme.inverseOnSurface,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 11.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives the server name all width left over, so a long name is ellipsized
            // while the optional label, premium badge and status indicator keep their natural
            // size.
            Text(
                server.name,
                modifier = Modifier.weight(1f),
                fontWeight = if (focused) FontWeight.SemiBold else FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )
            name?.let { Text(it, maxLines = 1, style = MaterialTheme.typography.labelSmall) }
            if (premium) TvPremiumBadge()
            TvServerStatusIndicator(server)
        }
    }
}

/* ------------ Panel ------------ */

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TvPlayerServersPanel(
    title: String,
    servers: List<TvServer>,
    names: List<String>,
    selections: List<Boolean>,
    playingIndex: Int,
    expandedIndex: Int?,
    onServerSelected: (Int) -> Unit,
    onQualitySelected: (serverIndex: Int, ExtractedVideo) -> Unit,
) {
    val listState = rememberLazyListState()
    val firstQualityFocus = remember { FocusRequester() }
    val currentFocus = remember { FocusRequester() }

    // Holds the video count of the expanded server: 3 for a server holding three videos, and 0
    // when nothing is expanded, the index is out of range or videos is null. It is an effect key,
    // so focus is retried when a list grows from 0 to 3.
    val expandedQualities = expandedIndex
        ?.let { servers.getOrNull(it)?.videos?.size }
        ?: 0

    // Move focus onto the first quality chip once a server's qualities are shown,
    // retrying after the next frame.
    LaunchedEffect(expandedIndex, expandedQualities) {
        // The chips only compose for a WORKING server. For an expanded server in another status,
        // no node carries firstQualityFocus, so requestFocus throws and the catch absorbs it.
        if (expandedIndex != null && expandedQualities > 0) {
            try { firstQualityFocus.requestFocus() } catch (_: Throwable) {}
            // Suspends until the next frame, so the second request runs after the freshly composed
            // chips are laid out and attached, in case the first one came too early.
            withFrameNanos { }
            try { firstQualityFocus.requestFocus() } catch (_: Throwable) {}
        }
    }

    TvPlayerPanelSurface(title = title, panelWidthDp = PANEL_SERVERS_WIDTH) {
        TvVerticalListPivotOverride {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().tvFocusRestorer().focusGroup(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // One lazy item per server, keyed by position. The item index therefore equals the
                // server index, which lets the scroll below use playingIndex directly.
                servers.forEachIndexed { idx, server ->
                    item(key = "player_server_$idx") {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            PlayerServerRow(
                                server = server,
                                name = names.getOrNull(idx)?.takeIf { it.isNotBlank() },
                                premium = selections.getOrNull(idx) == true,
                                focused = idx == playingIndex,
                                onClick = { onServerSelected(idx) },
                                modifier = if (idx == playingIndex) Modifier.focusRequester(currentFocus) else Modifier,
                            )
                            // Expansion alone is not enough: a server in any status other than
                            // WORKING shows only its row, even when it is the expanded index.
                            if (expandedIndex == idx && server.status == ServerStatus.WORKING) {
                                FlowRow(
                                    modifier = Modifier.fillMaxWidth().padding(start = 24.dp),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    // A null videos list yields no chips. Only the chip at
                                    // position 0 is bound to firstQualityFocus, the target of the
                                    // expansion effect.
                                    server.videos.orEmpty().forEachIndexed { qualityIdx, video ->
                                        PlayerQualityChip(
                                            video = video,
                                            onClick = { onQualitySelected(idx, video) },
                                            modifier = if (qualityIdx == 0) {
                                                Modifier.focusRequester(firstQualityFocus)
                                            } else {
                                                Modifier
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    // Scroll to the playing server and focus it, retrying after the next frame.
    LaunchedEffect(servers.isNotEmpty()) {
        // The effect is keyed on emptiness, not on playingIndex, so it runs once servers first
        // become non-empty. A later change of the playing server alone does not scroll or refocus.
        if (servers.isNotEmpty()) {
            // coerceAtLeast keeps a negative playingIndex from reaching scrollToItem, so -1
            // scrolls to the top item instead.
            try { listState.scrollToItem(playingIndex.coerceAtLeast(0)) } catch (_: Throwable) {}
            try { currentFocus.requestFocus() } catch (_: Throwable) {}
            // As with the chips, the second request after one frame covers the case where the
            // playing row had not yet been composed after the scroll.
            withFrameNanos { }
            try { currentFocus.requestFocus() } catch (_: Throwable) {}
        }
    }
}
