package com.dorrorio.tv.profiles

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

/**
 * Content slots for the profile management screen's buttons.
 */
@Composable
private fun ColumnScope.addContent() {
    Text(stringResource(R.string.profiles_add))
}

@Composable
private fun ColumnScope.saveContent() {
    Text(stringResource(R.string.profiles_save))
}

/**
 * Public and with no ColumnScope receiver, so any composable can call it, unlike the private
 * column-scoped slots here.
 */
@Composable
fun avatarContent() {
    Text(stringResource(R.string.profiles_avatar))
}

@Composable
private fun closeContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun ColumnScope.retryContent() {
    Text(stringResource(R.string.profiles_retry))
}

@Composable
private fun pinContent() {
    Text(stringResource(R.string.profiles_pin))
}

@Composable
private fun ColumnScope.switchContent() {
    Text(stringResource(R.string.profiles_switch))
}

/**
 * Shows the same text as closeContent; only the ColumnScope receiver differs.
 */
@Composable
private fun ColumnScope.closeButtonContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun editContent() {
    Text(stringResource(R.string.profiles_edit))
}

@Composable
private fun maturityContent() {
    Text(stringResource(R.string.profiles_maturity))
}

/** Delete label, drawn in the theme's error color. */
@Composable
private fun deleteContent() {
    // Taken from the current color scheme, so the warning tint follows theme changes.
    Text(stringResource(R.string.profiles_delete), color = MaterialTheme.colorScheme.error)
}

@Composable
private fun restoreContent() {
    Text(stringResource(R.string.profiles_restore))
}

@Composable
private fun activateContent() {
    Text(stringResource(R.string.profiles_activate))
}
