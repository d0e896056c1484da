package com.dorrorio.tv.startup

import androidx.tv.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorrorio.tv.R
import androidx.compose.foundation.layout.RowScope

// region ComposableSingletons$TvSignatureRejectedScreenKt

@Composable
internal fun RowScope.composeExitContent() {
    // This file uses com.dorrorio.tv.R, not the com.playcine.smart.R used by the sibling files.
    Text(stringResource(
        R.string.tv_security_exit))
}

// endregion "ComposableSingletons$TvSignatureRejectedScreenKt"
