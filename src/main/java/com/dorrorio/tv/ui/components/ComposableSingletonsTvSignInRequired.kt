/*
 * Fills the space it is given with a centred column. The column holds a "not signed in" message
 * and a login button that runs `onSignIn`. It draws no other content of its own and holds no
 * state.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Login
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R

/** Shown in place of content that needs an account: a message and a login button. */
@Composable
fun TvSignInRequired(onSignIn: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The message comes from the `com.dorrorio.tv` resource class, but the button label comes
        // from the imported `com.playcine.smart` one. Each name must exist in the class it is read
        // from.
        Text(stringResource(com.dorrorio.tv.R.string.tv_not_signed_in), style = MaterialTheme.typography.titleMedium)
        Button(onClick = onSignIn) {
            // The description is null because the text beside the icon already names the action.
            Icon(Icons.AutoMirrored.Rounded.Login, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.login))
        }
    }
}
