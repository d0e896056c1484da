package com.dorrorio.tv.profiles

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

/**
 * Close button content for the avatar dialog.
 */
@Composable
fun ColumnScope.avatarCloseContent() {
    // Uses the same profiles_close string as the other close labels, so the wording lives in one
    // resource.
    Text(stringResource(R.string.profiles_close))
}
