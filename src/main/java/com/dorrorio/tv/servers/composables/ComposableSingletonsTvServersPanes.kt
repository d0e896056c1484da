/*
 * Keeps one shared composable lambda, built once inside an object, that renders the localized
 * report-missing-servers text within a row-scoped slot.
 */
package com.dorrorio.tv.servers.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R
import androidx.compose.foundation.layout.RowScope

internal object ComposableSingletonsTvServersPanesKt {
    // Label content for the report-missing-servers action
    val reportMissingServersLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.report_missing_servers))
    }
}
