/*
 * Shows a TV dialog for picking an app theme from TvThemeOptions, laid out as pages of
 * TV_THEME_PAGE_SIZE preview cells in rows of TV_THEME_COLUMNS. TvThemePickerDialog keeps two
 * pieces of state, page and cursor (the cell's index within the page), both starting from the
 * position of the passed theme. A preview key handler changes them on Up and Down, and a
 * LaunchedEffect keyed on both moves focus to the matching cell. ThemePreviewCell draws each
 * option as a small plate filled with that theme's own light or dark colours. A choice is only
 * reported through onThemeSelected.
 */
package com.dorrorio.tv.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.tv.ui.components.TvDialogSurface
import com.dorrorio.tv.ui.theme.TV_THEME_COLUMNS
import com.dorrorio.tv.ui.theme.TV_THEME_PAGE_SIZE
import com.dorrorio.tv.ui.theme.TvThemeOptions
import com.dorrorio.tv.ui.theme.TvThemePageCount
import app.core.TvAppTheme

/**
 * Sizes are kept as plain floats and turned into dp where they are used; CELL_GAP is both the
 * horizontal and the vertical spacing between cells.
 */
private const val CELL_WIDTH = 150f
private const val PLATE_HEIGHT = 84f
private const val CELL_GAP = 14f
private const val DIALOG_WIDTH = 870f

/**
 * Draws one theme as a clickable TV surface whose colours come from the theme itself rather than
 * the surrounding MaterialTheme, so each cell previews its own palette. Focused and unfocused
 * container colours are identical, so focus shows only through the 1.06 scale and the 3dp border.
 */
@Composable
private fun ThemePreviewCell(
    theme: TvAppTheme,
    isDark: Boolean,
    isFocused: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on both theme and isDark, so switching the dark flag rebuilds the scheme; theme.dark()
    // or theme.light() runs again only when one of them changes.
    val colors = remember(theme, isDark) { if (isDark) theme.dark() else theme.light() }
    val shape = RoundedCornerShape(12.dp)
    Surface(
        onClick = onClick,
        modifier = modifier.width(CELL_WIDTH.dp),
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = colors.background,
            contentColor = colors.onSurface,
            focusedContainerColor = colors.background,
            focusedContentColor = colors.onSurface,
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.06f),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(
                border = BorderStroke(3.dp, MaterialTheme.colorScheme.border),
                shape = shape,
            ),
        ),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Miniature preview of the theme's colours
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(PLATE_HEIGHT.dp)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 0.dp))
                    .background(colors.background),
            ) {
                // The plate mimics a screen layout: a full-width surfaceVariant bar, a row with a
                // primary pill plus secondary and tertiary dots, and a shorter bar at 70% width.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .background(colors.surfaceVariant)
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .width(38.dp)
                                .height(14.dp)
                                .clip(RoundedCornerShape(7.dp))
                                .background(colors.primary)
                        )
                        Box(
                            modifier = Modifier
                                .size(12.dp)
                                .clip(CircleShape)
                                .background(colors.secondary)
                        )
                        Box(
                            modifier = Modifier
                                .size(12.dp)
                                .clip(CircleShape)
                                .background(colors.tertiary)
                        )
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .height(8.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(colors.surfaceVariant)
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // isFocused is whatever the caller passes; the dialog sets it when the item equals
                // its theme argument, so the check icon and bold label mark the current theme
                // rather than whichever cell holds focus.
                if (isFocused) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.primary,
                    )
                }
                // weight(1f) lets the label take the space left after the optional 14dp icon, and
                // a long name is cut to one line with an ellipsis.
                Text(
                    text = stringResource(theme.labelRes),
                    modifier = Modifier.weight(1f),
                    fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Picks the page holding the current theme, renders that page as a grid of preview cells, and
 * drives page and cursor changes from the D-pad.
 */
@Composable
fun TvThemePickerDialog(
    theme: TvAppTheme,
    isDark: Boolean,
    onThemeSelected: (TvAppTheme) -> Unit,
    onDismiss: () -> Unit,
) {
    // indexOf gives -1 for a theme not in TvThemeOptions; coercing it to 0 opens the first page on
    // its first cell.
    val index = TvThemeOptions.indexOf(theme).coerceAtLeast(0)
    // With a page size of 8, index 10 gives page 1 and cursor 2. Both values are remembered
    // without keys, so a later change of the theme argument does not move them.
    var cursor by remember { mutableIntStateOf(index % TV_THEME_PAGE_SIZE) }
    var page by remember { mutableIntStateOf(index / TV_THEME_PAGE_SIZE) }

    // Rebuilt only when page changes; the last page may hold fewer than TV_THEME_PAGE_SIZE items.
    val pageItems = remember(page) {
        TvThemeOptions
            .drop(page * TV_THEME_PAGE_SIZE)
            .take(TV_THEME_PAGE_SIZE)
    }

    // One requester per slot, reused on every page; slot rowIndex * TV_THEME_COLUMNS + columnIndex
    // equals the item's position in pageItems because each row is a chunk of TV_THEME_COLUMNS
    // items.
    val cellFocus = remember { MutableList(TV_THEME_PAGE_SIZE) { FocusRequester() } }

    TvDialogSurface(
        onDismiss = onDismiss,
        modifier = Modifier.width(DIALOG_WIDTH.dp),
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.appearance_theme_picker_label),
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )
                // Pages are shown 1-based, so page 0 reads as 1 of TvThemePageCount.
                Text(
                    text = "\u25C0  ${page + 1} / $TvThemePageCount  \u25B6",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            // onPreviewKeyEvent sees keys before the focused cell does. Up and Down are taken
            // here, while other keys return false and fall through to the default focus movement
            // inside the focusGroup; each cell's onFocusChanged then copies the newly focused slot
            // back into cursor.
            Column(
                modifier = Modifier
                    .focusGroup()
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        // Only key-down events reach this point; key-up returns false above.
                        var handled = false
                        // Stepping past either end of the page wraps to the adjacent page
                        when (event.key) {
                            // Down advances one cell in list order, not one row. From the last
                            // cell it opens the next page at its first cell, wrapping from the
                            // last page back to page 0: page 2 of 3 becomes (2 + 1) % 3 = 0.
                            Key.DirectionDown -> {
                                if (cursor + 1 < pageItems.size) {
                                    cursor += 1
                                } else {
                                    page = (page + 1) % TvThemePageCount
                                    cursor = 0
                                }
                                handled = true
                            }
                            Key.DirectionUp -> {
                                // Up steps back one cell; from the first cell it goes to the
                                // previous page.
                                if (cursor > 0) {
                                    cursor -= 1
                                } else {
                                    // Adding TvThemePageCount keeps the operand non-negative,
                                    // since Kotlin's % keeps the sign of the dividend: page 0 of 3
                                    // gives (3 + 0 - 1) % 3 = 2 instead of -1. The new page's size
                                    // is sliced again below because pageItems still holds the old
                                    // page until the next recomposition.
                                    page = (TvThemePageCount + page - 1) % TvThemePageCount
                                    // Lands on the last cell of the new page.
                                    cursor = TvThemeOptions.drop(page * TV_THEME_PAGE_SIZE).take(TV_THEME_PAGE_SIZE).size - 1
                                }
                                handled = true
                            }
                            else -> {}
                        }
                        // Returning true for Up and Down stops the default focus search from
                        // moving focus a second time.
                        handled
                    },
                verticalArrangement = Arrangement.spacedBy(CELL_GAP.dp),
            ) {
                // chunked splits the page into rows; a short last page yields a shorter final row.
                pageItems.chunked(TV_THEME_COLUMNS).forEachIndexed { rowIndex, row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(CELL_GAP.dp),
                    ) {
                        row.forEachIndexed { columnIndex, item ->
                            val focused = item == theme
                            // A click only reports the item through onThemeSelected; nothing in
                            // this dialog calls onDismiss when a theme is chosen.
                            ThemePreviewCell(
                                theme = item,
                                isDark = isDark,
                                isFocused = focused,
                                onClick = { onThemeSelected(item) },
                                modifier = Modifier
                                    .focusRequester(cellFocus[rowIndex * TV_THEME_COLUMNS + columnIndex])
                                    .onFocusChanged { if (it.isFocused) cursor = rowIndex * TV_THEME_COLUMNS + columnIndex },
                            )
                        }
                    }
                }
            }
        }
    }

    // Focus the cursor cell now and once more after the next frame
    LaunchedEffect(page, cursor) {
        // getOrNull ends the effect when cursor lies outside the requester list, such as -1 after
        // Up lands on an empty page.
        val focusRequester = cellFocus.getOrNull(cursor) ?: return@LaunchedEffect
        // requestFocus can throw when the requester is not yet attached to a cell, as right after
        // a page change or when cursor points past the cells of a short page. The error is
        // swallowed so the effect can go on to its second try.
        try {
            focusRequester.requestFocus()
        } catch (_: Throwable) {
        }
        // withFrameNanos suspends until the next frame, by which time the cells composed for a new
        // page are attached, so the second request can land where the first could not.
        withFrameNanos { }
        // Same guard as the first request, for a slot that still has no cell after the frame.
        try {
            focusRequester.requestFocus()
        } catch (_: Throwable) {
        }
    }
}
