/*
 * Renders the QR pairing panel by collecting TvLoginViewModel's uiState and choosing one body for
 * each state. The states map to a spinner, the QR image with the user code, an approval message,
 * or a message with a button that calls model.start again for the expired, device-limit and error
 * states. The model defaults to hiltViewModel(), so callers normally pass nothing. The QR bitmap
 * is encoded from session.qrPayload and remembered per payload. All content scrolls inside a
 * translucent rounded backdrop.
 */
package com.dorrorio.tv.auth.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.playcine.smart.R
import com.dorrorio.domain.model.tv.TvLoginSession
import com.dorrorio.tv.auth.TvLoginUiState
import com.dorrorio.tv.auth.TvLoginViewModel
import com.dorrorio.tv.auth.encodeQrBitmap

/** Display size of the pairing QR image. */
private val QR_IMAGE_SIZE = 190.dp

/** QR-code login panel driven by [TvLoginViewModel]. */
@Composable
fun TvQrPanel(
    modifier: Modifier = Modifier,
    model: TvLoginViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the panel each time the view model emits a new state.
    val uiState by model.uiState.collectAsState()

    // Modifier order matters: background comes before padding, so the backdrop covers the 24dp
    // inset, and verticalScroll comes before padding, so the inset scrolls with the content.
    Column(
        modifier = modifier
            // Translucent backdrop behind the panel content.
            .background(
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.4f),
                shape = RoundedCornerShape(20.dp),
            )
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Copies the delegated state into a local value so the when branches can smart-cast it and
        // read session.
        when (val state = uiState) {
            is TvLoginUiState.Loading -> CircularProgressIndicator()

            is TvLoginUiState.ShowingCode -> QrCodeContent(session = state.session)

            is TvLoginUiState.Approved ->
                PanelMessage(stringResource(R.string.tv_login_approved))

            is TvLoginUiState.Expired ->
                PanelRetry(
                    message = stringResource(R.string.tv_login_expired),
                    retryLabel = stringResource(R.string.tv_login_get_new_code),
                    onRetry = model::start,
                )

            is TvLoginUiState.DeviceLimit ->
                PanelRetry(
                    message = stringResource(R.string.tv_login_device_limit_message),
                    retryLabel = stringResource(R.string.tv_login_get_new_code),
                    onRetry = model::start,
                )

            is TvLoginUiState.Error ->
                PanelRetry(
                    message = stringResource(R.string.tv_login_error),
                    retryLabel = stringResource(R.string.retry),
                    onRetry = model::start,
                )
        }
    }
}

@Composable
private fun PanelMessage(message: String) {
    Text(
        text = message,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
}

/**
 * Emits the message and button as siblings into the panel's Column, so they pick up its 12dp
 * spacing and centering. onRetry is model::start in all three states that use this.
 */
@Composable
private fun PanelRetry(message: String, retryLabel: String, onRetry: () -> Unit) {
    Text(
        text = message,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
    Button(onClick = onRetry) {
        Text(text = retryLabel, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Shows the title, instructions, QR image, code label, user code and a waiting line, in that
 * order.
 */
@Composable
private fun QrCodeContent(session: TvLoginSession) {
    Text(
        text = stringResource(R.string.tv_login_title),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )
    Text(
        text = stringResource(R.string.tv_login_instruction),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
    )

    // remember is keyed on the payload, so the bitmap is re-encoded only when the session's
    // payload changes. If encoding returns null, the image is skipped and the user code still
    // shows.
    val bitmap = remember(session.qrPayload) { encodeQrBitmap(session.qrPayload) }
    if (bitmap != null) {
        // clip, then white background, then padding give a 190dp rounded white tile with a 10dp
        // margin, leaving 190 − 2 × 10 = 170dp for the QR itself.
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .size(QR_IMAGE_SIZE)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(10.dp),
        )
    }

    Text(
        text = stringResource(R.string.tv_login_code_label),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall,
    )
    // The session's user code appears in bold headline type, as text next to the image.
    Text(
        text = session.userCode,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.headlineSmall,
    )
    Text(
        text = stringResource(R.string.tv_login_waiting),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
    )
}
