/*
 * Shows a dialog with a title, a subtitle, a QR code for a link, the link as text and a Close
 * button. The QR bitmap is built from the url and remembered until the url changes. Focus starts
 * on the Close button through the requester returned by rememberTvInitialFocus. Both that button
 * and the dialog's own dismissal call onDismiss.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dorrorio.tv.R
import com.dorrorio.tv.auth.encodeQrBitmap
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus

@Composable
fun TvLinkQrDialog(
    title: String,
    subtitle: String,
    url: String,
    onDismiss: () -> Unit,
) {
    val closeFocusRequester = rememberTvInitialFocus()
    // Encoding runs again only when url changes, not on every recomposition. A null result skips
    // the image below.
    val qrBitmap = remember(url) {
        encodeQrBitmap(url)
    }

    TvDialogSurface(
        onDismiss = onDismiss,
        modifier = Modifier.width(520.dp)
    ) {
        // The column scrolls vertically, so content taller than the dialog stays reachable within
        // the 520dp-wide surface.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = subtitle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            // When encoding gave no bitmap, nothing takes its place and the link text still shows.
            // The white fill behind the padding leaves a white border 10dp wide around the code.
            qrBitmap
                ?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(QR_IMAGE_SIZE)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .padding(10.dp)
                    )
                }
            // The link is always laid out left-to-right.
            Text(
                text = url,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall.copy(textDirection = TextDirection.Ltr)
            )
            // This button holds the initial-focus requester, so it has focus when the dialog
            // opens. Pressing it calls the same onDismiss that the surface uses.
            Button(
                onClick = onDismiss,
                modifier = Modifier.focusRequester(closeFocusRequester)
            ) {
                Text(text = stringResource(com.playcine.smart.R.string.close), style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

/**
 * Outer size of the QR image. After 10dp of padding on each side, the code itself is drawn in a
 * 170dp square.
 */
private val QR_IMAGE_SIZE = 190.dp
