package com.dorrorio.tv.library

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

/**
 * Shows the localized no-content message in the theme's large body text style; it takes no
 * parameters and holds no state.
 */
@Composable
internal fun TvNoContentPlaceholder() {
    Text(
        text = stringResource(R.string.tv_no_content),
        style = MaterialTheme.typography.bodyLarge
    )
}
