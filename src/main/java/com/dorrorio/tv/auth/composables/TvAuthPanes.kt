package com.dorrorio.tv.auth.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorrorio.tv.R

/** Guest label. */
@Composable
fun RowScope.continueAsGuestContent() {
    // The label text comes from com.playcine.smart.R, while the Google mark's drawable comes from
    // com.dorrorio.tv.R.
    Text(
        text = stringResource(com.playcine.smart.R.string.continue_as_guest),
        style = MaterialTheme.typography.labelLarge,
    )
}

/** Google sign-in label with the Google "G" mark. */
@Composable
fun RowScope.signInWithGoogleContent() {
    // Centring keeps the 18dp mark level with the text line.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Color.Unspecified keeps the multicolour mark's own colours. A null description is fine
        // because the label next to it names the action.
        Icon(
            painter = painterResource(R.drawable.ic_google_g_logo),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(com.playcine.smart.R.string.login_with_google),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
