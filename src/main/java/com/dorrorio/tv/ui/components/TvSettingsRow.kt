/*
 * Building blocks for settings screens: a shared 48 dp gutter, a section that puts a
 * primary-coloured title above its rows, and a clickable row. The row is a TV Surface holding a
 * Row with two parts. The text column is weighted and the value is not, so the value is measured
 * first at its natural width. The column then gets whatever width is left, and a long title wraps
 * instead of pushing the value off the edge.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text

/** Side, top and bottom inset of the settings-style screens. */
val TvSettingsGutter: Dp = 48.dp

/** A titled group of settings rows. */
@Composable
fun TvSettingsSection(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // fillMaxWidth lets the rows inside stretch across the whole section. The 8 dp gap applies
    // between the title and each row.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
        )
        // The rows run in this ColumnScope, so they get the same 8 dp spacing as the title.
        content()
    }
}

/** A focusable settings row: title with optional description and detail lines, and its current value on the right. */
@Composable
fun TvSettingsRow(
    title: String,
    value: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    detail: String? = null,
    enabled: Boolean = true,
) {
    // enabled = false stops onClick from firing. focusedScale 1.02 enlarges the focused row by 2%,
    // so a 600 dp row is drawn about 612 dp wide.
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(12.dp)),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.02f),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the column only the width left after the value is measured, so the
            // value is never squeezed.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(text = title, style = MaterialTheme.typography.titleSmall)
                // A null description or detail adds no child at all, so no extra 2 dp gap appears
                // either.
                description?.let { Text(text = it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                detail?.let { Text(text = it, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
            // With a null value nothing is placed on the right, and the text column takes the full
            // inner width.
            value?.let {
                // The 16 dp start padding keeps the value apart from wrapped title text.
                Text(text = it, modifier = Modifier.padding(start = 16.dp), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
