package com.dorrorio.tv.profiles

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

// Shared button content slots for the profile dialogs.
@Composable
private fun ColumnScope.dialogDismissContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun ColumnScope.dialogConfirmContent() {
    Text(stringResource(R.string.profiles_confirm))
}

/**
 * Renders the same profiles_close text as dialogDismissContent; both read one string resource.
 */
@Composable
private fun ColumnScope.dialogCloseContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun ColumnScope.dialogPinClearContent() {
    Text(stringResource(R.string.profiles_pin_clear))
}
