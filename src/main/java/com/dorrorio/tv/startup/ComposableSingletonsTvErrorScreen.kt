/*
 * Builds the content of a retry button as one row: a refresh icon, then the localized retry label,
 * centred vertically with 8dp between them. The nested Row keeps the icon and label together as a
 * single child of the caller's row.
 */
package com.dorrorio.tv.startup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.playcine.smart.R
import androidx.compose.foundation.layout.RowScope

// region ComposableSingletons$TvErrorScreenKt

@Composable
internal fun RowScope.composeRetryContent() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tint comes from LocalContentColor.current, so the icon follows whatever content
        // colour the enclosing component provides. Its description is null because the label
        // beside it already says what it does.
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = LocalContentColor.current,
        )
        // The label is resolved through stringResource on each composition, so it follows the
        // device locale.
        Text(stringResource(
            R.string.retry))
    }
}

// endregion "ComposableSingletons$TvErrorScreenKt"
