/*
 * Renders a centred, scrollable panel that tells a TV user their account is banned, with a logout
 * button as its only control. TvBannedPanel derives its display values from the optional ActiveBan
 * and shows the reason, the creation date and the expiry only when each is present and non-blank;
 * expiry is shown only for temporary bans. Both dates go through DateFormatting.formatDate and are
 * drawn by BanDateRow. The focus requester from rememberTvInitialFocus is attached to the logout
 * button. BanRed colours the blocked icon and its circular backdrop.
 */
package com.dorrorio.tv.profile.composables

import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.CalendarToday
import com.playcine.smart.R
import com.dorrorio.domain.model.user.ActiveBan
import com.dorrorio.domain.model.user.BanType
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import app.core.DateFormatting

/**
 * A null ban hides every detail section, and because cond is then false the permanent title and
 * message are used. onClick is wired only to the logout button.
 */
@Composable
fun TvBannedPanel(
    username: String,
    ban: ActiveBan?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Bound to the logout button below through focusRequester; no other element in the panel takes
    // this requester.
    val logoutFR = rememberTvInitialFocus()

    // True only for a non-null Temporary ban. For a null ban, null is compared with Temporary and
    // the result is false, so the permanent title and message are chosen.
    val cond = ban?.type == BanType.Temporary
    // Yields null for a permanent ban even when expiresAt is set, and for a blank expiresAt such
    // as "  ". Either case hides the expiry row.
    val expiresAtValue = ban
        ?.takeIf { it.type == BanType.Temporary }
        ?.expiresAt
        ?.takeIf { it.isNotBlank() }
    // Blank strings are treated like missing ones, so no empty reason card or date row is drawn.
    val reason = ban?.reason?.takeIf { it.isNotBlank() }
    val createdAt = ban?.createdAt?.takeIf { it.isNotBlank() }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Takes 72% of the outer box's width. Scrolling lets a long reason scroll instead of being
        // clipped. Padding comes after verticalScroll, so the 32dp inset is part of the scrolled
        // content.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.72f)
                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                .verticalScroll(rememberScrollState())
                .padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 64dp circle at 10% BanRed alpha behind a 32dp full-strength icon gives the tinted
            // halo.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(BanRed.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.Block,
                    contentDescription = stringResource(R.string.cd_blocked),
                    Modifier.size(32.dp),
                    tint = BanRed,
                )
            }
            Text(
                text = stringResource(if (cond) R.string.account_banned_title_temporary else R.string.account_banned_title),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )
            // The handle is always laid out left-to-right, also in RTL locales.
            Text(
                text = BidiFormatter.getInstance().unicodeWrap("@$username", TextDirectionHeuristics.LTR),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium.copy(textDirection = TextDirection.Ltr),
            )
            // The reason card, with its heading, appears only when reason is non-null and
            // non-blank.
            reason?.let { normalReason ->
                Spacer(Modifier.size(4.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f), RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = stringResource(R.string.ban_reason),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(
                        text = normalReason,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // The raw createdAt string is handed to DateFormatting.formatDate, and its result
            // fills the ban_date format resource.
            createdAt?.let { normalCreatedAt ->
                BanDateRow(
                    Icons.Filled.CalendarToday,
                    stringResource(R.string.cd_ban_date),
                    stringResource(R.string.ban_date, DateFormatting.formatDate(normalCreatedAt)),
                )
            }
            // Same row layout as the creation date, but with the expiry description and format
            // string.
            expiresAtValue?.let { normalExpiresAt ->
                BanDateRow(
                    Icons.Filled.CalendarToday,
                    stringResource(R.string.cd_expiry_date),
                    stringResource(R.string.ban_expires_at, DateFormatting.formatDate(normalExpiresAt)),
                )
            }
            Spacer(Modifier.size(4.dp))
            // Switches on cond in the same way as the title, so the heading and the message always
            // agree on temporary versus permanent.
            Text(
                text = stringResource(if (cond) R.string.account_banned_message_temporary else R.string.ban_message),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.size(12.dp))
            Button(
                onClick = onClick,
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.Logout,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(text = stringResource(R.string.logout))
                },
                modifier = Modifier.focusRequester(logoutFR),
            )
        }
    }
}

/**
 * Lays out one icon-and-text date line. The label serves only as the icon's content description
 * and is never drawn on screen.
 */
@Composable
private fun BanDateRow(icon: ImageVector, label: String, value: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Opaque red from ARGB hex. It is used at full alpha for the icon tint and at 10% alpha for the
 * circle behind it.
 */
private val BanRed = Color(0xFFFF5252)
