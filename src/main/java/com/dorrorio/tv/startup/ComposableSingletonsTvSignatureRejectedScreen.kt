package com.dorrorio.tv.startup

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorrorio.tv.R
import app.core.i75

// region ComposableSingletons$TvSignatureRejectedScreenKt

@Composable
internal fun i75.composeExitContent() {
    // This file uses com.dorrorio.tv.R, not the com.playcine.smart.R used by the sibling files.
    Text(stringResource(
        R.string.tv_security_exit))
}

// endregion "ComposableSingletons$TvSignatureRejectedScreenKt"
