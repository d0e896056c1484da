package com.dorrorio.tv.profiles

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

/**
 * ColumnScope receivers mean these slots can only be called from inside a column-scoped content
 * lambda.
 */
@Composable
private fun ColumnScope.selectionCloseContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun ColumnScope.selectionRetryContent() {
    Text(stringResource(R.string.profiles_retry))
}

@Composable
private fun ColumnScope.selectionLogoutContent() {
    Text(stringResource(R.string.profiles_logout))
}

@Composable
private fun ColumnScope.selectionManageContent() {
    Text(stringResource(R.string.profiles_manage))
}
