/*
 * Draws a panel over the player. The screen is dimmed, and a rounded panel sits near the right
 * edge with a title and a vertical list of selectable rows. TvPlayerPanel builds each row with
 * PanelRow inside TvPlayerPanelSurface, passes the clicked index to onSelect, and calls onReachEnd
 * once the last row is composed. Only the current row carries the shared FocusRequester, so the
 * opening effect scrolls to that row before asking it for focus.
 */
package com.dorrorio.tv.player.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import androidx.tv.material3.Text
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.tvFocusRestorer

/**
 * Default width that TvPlayerPanelSurface uses when the caller passes no panelWidthDp.
 */
private val PANEL_WIDTH = 380.dp

/**
 * Public, like the next value, so callers can pass it as panelWidthDp for a wider panel.
 */
val PANEL_WIDE_WIDTH = 560.dp

val PANEL_SERVERS_WIDTH = 460.dp

/**
 * Only an upper bound, so a short list gives a shorter panel, while a longer list must scroll
 * inside the LazyColumn.
 */
private val PANEL_MAX_HEIGHT = 440.dp

private val PANEL_EDGE_PADDING = 48.dp

/**
 * Một dòng tiện ích trong panel – nút focusable, nền tô nhạt khi [TvPanelRow.isCurrent],
 * hiện ổ khóa khi [TvPanelRow.isLocked].
 */
@Composable
private fun PanelRow(
    item: TvPanelRow,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val onSurface = MaterialTheme.colorScheme.onSurface
    // A current row keeps a 14% onSurface tint even without focus. On focus the container becomes
    // full onSurface and the content becomes surface, so the colours invert.
    val bg = if (item.isCurrent) onSurface.copy(alpha = 0.14f) else Color.Transparent
    // focusedScale of 1f keeps a focused row at its laid-out size instead of enlarging it over its
    // neighbours in the 6dp-spaced list.
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(10.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = bg,
            contentColor = onSurface.copy(alpha = 0.85f),
            focusedContainerColor = onSurface,
            focusedContentColor = MaterialTheme.colorScheme.surface,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text column all width left after the lock icon. Long labels then
            // ellipsize instead of pushing the icon out.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.label,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Null, empty or whitespace-only supporting text draws no second line, so the row
                // stays one line tall.
                val sub = item.supporting?.takeIf { it.isNotBlank() }
                if (sub != null) {
                    Text(
                        text = sub,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            if (item.isLocked) {
                Icon(
                    imageVector = Icons.Filled.Lock,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}

/**
 * Khung panel canh giữa mép phải màn hình: tiêu đề + nội dung, rộng [panelWidthDp],
 * chiều cao tối đa có trần.
 */
@Composable
fun TvPlayerPanelSurface(
    title: String,
    modifier: Modifier = Modifier,
    panelWidthDp: Dp = PANEL_WIDTH,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier applies to this full-screen backdrop, not to the panel. The 45% black
    // dims whatever is drawn behind it.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.45f)),
    ) {
        // CenterEnd plus the end padding centres the panel vertically, 48dp from the right edge.
        Surface(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = PANEL_EDGE_PADDING)
                .width(panelWidthDp)
                .heightIn(max = PANEL_MAX_HEIGHT),
            shape = RoundedCornerShape(16.dp),
            colors = SurfaceDefaults.colors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 10.dp),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Content goes below the title and gets the Column's 20dp vertical padding but
                // none of the title's horizontal padding. This is why the LazyColumn adds its own
                // 20dp horizontal contentPadding.
                content()
            }
        }
    }
}

/**
 * Panel mục chọn dạng cột:
 *  - xếp theo cột dọc, mỗi mục canh trái;
 *  - chỉ cuộn đứng khi danh sách dài hơn vùng hiển thị (chiều cao tối đa có trần);
 *  - khi mở, cuộn tới và focus mục đang chọn (không có thì index 0);
 *  - gọi [onReachEnd] khi mục cuối được hiển thị.
 */
@Composable
fun TvPlayerPanel(
    title: String,
    rows: List<TvPanelRow>,
    onSelect: (Int) -> Unit,
    onReachEnd: () -> Unit = {},
) {
    val currentFocus = remember { FocusRequester() }
    val listState = rememberLazyListState()
    // For rows [A, B(current), C] this gives 1. With no current row, or an empty list,
    // indexOfFirst returns -1 and this becomes 0.
    val currentIndex = rows.indexOfFirst { it.isCurrent }.let { if (it >= 0) it else 0 }

    TvPlayerPanelSurface(title = title) {
        TvVerticalListPivotOverride {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .tvFocusRestorer()
                    .focusGroup(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                itemsIndexed(rows) { index, item ->
                    if (index == rows.lastIndex) {
                        // The effect is keyed on rows.size, so it runs when the last row first
                        // composes and again whenever the list size changes. It can also run again
                        // after the last row scrolls out of composition and back.
                        LaunchedEffect(rows.size) { onReachEnd() }
                    }
                    PanelRow(
                        item = item,
                        onClick = { onSelect(index) },
                        modifier =
                            if (item.isCurrent) {
                                // The FocusRequester goes only on the current row. With no current
                                // row it is attached nowhere, and the runCatching calls below
                                // absorb the failed request.
                                Modifier.focusRequester(currentFocus)
                            } else {
                                Modifier
                            },
                    )
                }
            }
        }
    }

    // Keys are the title and whether the list is non-empty. Switching to a different title, or
    // filling an empty list, scrolls and focuses again. Growing an already non-empty list through
    // onReachEnd leaves scroll and focus alone.
    LaunchedEffect(title, rows.isNotEmpty()) {
        if (rows.isEmpty()) return@LaunchedEffect
        // Scrolling first brings the current row into composition so its FocusRequester is
        // attached before focus is requested.
        runCatching { listState.scrollToItem(currentIndex) }
        runCatching { currentFocus.requestFocus() }
        // Chờ một khung hình để mục đang chọn đã được bố trí rồi mới focus lại.
        withFrameNanos { }
        runCatching { currentFocus.requestFocus() }
    }
}
