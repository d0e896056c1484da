package com.dorrorio.tv.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.CollectionsKt2
import com.playcine.smart.R

// ── Error / loading ─────────────────────────────────────────

@Composable
private fun androidx.compose.foundation.layout.ColumnScope.retryButton() {
    Text(stringResource(R.string.retry))
}

@Composable
private fun loadingIndicator() {
    CircularProgressIndicator()
}

@Composable
private fun androidx.compose.foundation.layout.ColumnScope.logoutButton() {
    // A null content description hides the icon from accessibility services; the text below
    // carries the meaning.
    Icon(CollectionsKt2.logoutIcon(), null, modifier = Modifier.size(18.dp))
    // Vertical gap, since these sit in a column.
    Spacer(Modifier.height(8.dp))
    Text(stringResource(R.string.logout))
}
