/*
 * Shows a full-screen TV update prompt with a title, a required-or-optional explanation, an
 * optional server message (plain or HTML) and action buttons, and can open a QR dialog with the
 * update link. TvUpdateScreen turns blank inputs into defaults or null, detects HTML once per
 * message and hands the results to TvUpdateScreenContent. That function decides whether
 * UpdateActions is shown, and UpdateActions gives initial focus to the first button it shows. The
 * remembered isQrVisible flag is shared between the content's show-QR callback and the dialog's
 * dismiss callback.
 */
package com.dorrorio.tv.startup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import com.playcine.smart.R
import com.dorrorio.tv.ui.components.TvLinkQrDialog
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import java.util.regex.Pattern

@Composable
fun TvUpdateScreen(
    title: String?,
    message: String?,
    htmlLinkColor: String? = null,
    modifier: Modifier = Modifier,
    qrUrl: String? = null,
    isRequired: Boolean = true,
    onUpdate: () -> Unit = {},
) {
    // A null or blank title falls back to the string resource, while a blank message becomes null
    // so the whole message block is skipped.
    val safeTitle = title?.takeIf(String::isNotBlank) ?: stringResource(R.string.new_version_available)
    val safeMessage = message?.takeIf(String::isNotBlank)
    // The message is rendered as HTML when it contains at least one tag.
    val hasHtmlMessage = remember(safeMessage) {
        // Matches a "<...>" run in which quoted attribute values may contain ">", so "Get
        // <b>v2</b>" counts as HTML but "a < b" does not, because no closing ">" follows; the
        // pattern is rebuilt only when the message changes.
        safeMessage != null && Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>").matcher(safeMessage).find()
    }
    // A blank URL becomes null, which hides both the QR button and the dialog.
    val safeQrUrl = qrUrl?.takeIf(String::isNotBlank)
    // Remembered without a key, so it survives recomposition but, being plain remember, not
    // configuration changes.
    val isQrVisible = remember { mutableStateOf(false) }

    // Back is intercepted only for optional updates, and then it calls onUpdate just like the
    // second button; for required updates the handler is disabled and back passes through.
    BackHandler(!isRequired, onUpdate)
    Surface(modifier = modifier.fillMaxSize()) {
        TvUpdateScreenContent(
            title = safeTitle,
            message = safeMessage,
            hasHtmlMessage = hasHtmlMessage,
            htmlLinkColor = htmlLinkColor,
            qrUrl = safeQrUrl,
            onShowQr = { isQrVisible.value = true },
            onUpdate = onUpdate,
            isRequired = isRequired,
        )
    }

    // The dialog is composed after the Surface, so it draws over it, and it needs both the flag
    // and a URL; dismissing resets the flag.
    if (isQrVisible.value && safeQrUrl != null) {
        val updateTitle = stringResource(R.string.app_update)
        TvLinkQrDialog(
            updateTitle,
            stringResource(com.dorrorio.tv.R.string.tv_update_scan_message),
            safeQrUrl,
            { isQrVisible.value = false },
        )
    }
}

@Composable
private fun TvUpdateScreenContent(
    title: String,
    message: String?,
    hasHtmlMessage: Boolean,
    htmlLinkColor: String?,
    qrUrl: String?,
    onShowQr: () -> Unit,
    onUpdate: () -> Unit,
    isRequired: Boolean,
) {
    val typography = MaterialTheme.typography
    val colors = MaterialTheme.colorScheme

    Column(
        modifier = Modifier.fillMaxSize().padding(48.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Filled.SystemUpdate,
            contentDescription = null,
            modifier = Modifier.size(96.dp),
            tint = colors.primary,
        )
        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = typography.headlineMedium,
        )

        Spacer(modifier = Modifier.height(16.dp))
        // The explanatory line depends only on isRequired, independent of the server message.
        Text(
            text = stringResource(
                if (isRequired) {
                    com.dorrorio.tv.R.string.tv_update_required_message
                } else {
                    com.dorrorio.tv.R.string.tv_update_optional_message
                },
            ),
            style = typography.bodyLarge,
            color = colors.onSurfaceVariant,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(max = 720.dp),
        )

        if (message != null) {
            Spacer(modifier = Modifier.height(24.dp))
            // The flag was computed upstream from this same message, so HTML parsing is chosen
            // without re-scanning here.
            if (hasHtmlMessage) {
                HtmlText(
                    message,
                    Modifier.widthIn(max = 720.dp),
                    htmlLinkColor,
                )
            } else {
                Text(
                    text = message,
                    style = typography.bodyMedium,
                    color = colors.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.widthIn(max = 720.dp),
                )
            }
        }

        // A required update without a QR URL shows no buttons at all, and back is not handled
        // either, so the screen offers no in-screen exit in that case.
        if (qrUrl != null || !isRequired) {
            Spacer(modifier = Modifier.height(40.dp))
            UpdateActions(
                hasQrCode = qrUrl != null,
                isOptional = !isRequired,
                onShowQr = onShowQr,
                onUpdate = onUpdate,
            )
        }
    }
}

@Composable
private fun UpdateActions(
    hasQrCode: Boolean,
    isOptional: Boolean,
    onShowQr: () -> Unit,
    onUpdate: () -> Unit,
) {
    // The single requester is attached to exactly one button: the QR button when present,
    // otherwise the second button; this function is only called when at least one of them exists.
    val primaryAction = rememberTvInitialFocus()
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        if (hasQrCode) {
            Button(
                onClick = onShowQr,
                modifier = Modifier.focusRequester(primaryAction),
            ) {
                composeUpdateButton()
            }
        }
        if (isOptional) {
            Button(
                onClick = onUpdate,
                modifier = if (hasQrCode) Modifier else Modifier.focusRequester(primaryAction),
            ) {
                composeNotNowButton()
            }
        }
    }
}

/** [html] as styled text, its links in [linkColor] (e.g. "#4FC3F7") when given. */
@Composable
private fun HtmlText(html: String, modifier: Modifier, linkColor: String?) {
    // parseColor throws on unrecognized strings, and runCatching turns that into Unspecified,
    // which leaves link color to the text style instead of failing composition.
    val color = linkColor?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: Color.Unspecified
    Text(
        text = AnnotatedString.fromHtml(html, TextLinkStyles(SpanStyle(color = color, textDecoration = TextDecoration.Underline))),
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center,
    )
}
