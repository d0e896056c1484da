/*
 * Shows a 460dp-wide dialog that offers a subscription. It holds a title, a message and two
 * buttons in a row, all centred. The subscribe button is tied to the requester from
 * `rememberTvInitialFocus`. Dismissing through the surface and pressing the outlined button both
 * end in the same `onDismiss`.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.OutlinedButton
import androidx.tv.material3.Text
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.playcine.smart.R

/** Offers the subscription for premium-only content: "Subscribe now" or "Not now". */
@Composable
fun TvPremiumUpsellDialog(onSubscribe: () -> Unit, onDismiss: () -> Unit) {
    // The requester is remembered across recompositions and attached only to the subscribe button.
    val subscribeFocus = rememberTvInitialFocus()
    // `onDismiss` goes both to the surface and to the "Not now" button, so both ways out run the
    // same callback.
    TvDialogSurface(onDismiss, Modifier.width(460.dp)) {
        Column(
            Modifier.padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.premium_upsell_title), fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.premium_upsell_message), color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // This is the only button that takes the initial-focus requester.
                Button(onClick = onSubscribe, modifier = Modifier.focusRequester(subscribeFocus)) {
                    Text(stringResource(R.string.subscribe_now), textAlign = TextAlign.Center, style = MaterialTheme.typography.labelLarge)
                }
                // This button has no requester of its own and runs the same callback as the
                // surface.
                OutlinedButton(onClick = onDismiss) {
                    Text(stringResource(R.string.premium_upsell_not_now), textAlign = TextAlign.Center, style = MaterialTheme.typography.labelLarge)
                }
            }
        }
    }
}
