package com.dorrorio.tv.subscription.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

/**
 * The ColumnScope receiver means this can only be placed inside a Column.
 */
@Composable
fun ColumnScope.DoneButton() {
    Text(stringResource(R.string.done), style = LocalAppTheme.current.labelStyle)
}
