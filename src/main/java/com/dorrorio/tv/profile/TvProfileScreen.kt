/*
 * Renders the TV profile screen from the state of TvProfileViewModel, choosing between a spinner,
 * a retry button, a sign-in prompt, a banned panel and the full profile. The full profile is one
 * vertically scrolling column: a header with backdrop, avatar and logout button, then the identity
 * block, the statistics panels and, for VIP users, social links. Every logout button only opens a
 * confirmation dialog, and confirming it calls model.logout(). While isLoggingOut is true a
 * blocking progress overlay is shown, and once loggedOut turns true a LaunchedEffect calls
 * onLoggedOut.
 */
package com.dorrorio.tv.profile

import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Cake
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.Surface
import com.playcine.smart.R
import com.dorrorio.domain.model.user.Link
import com.dorrorio.domain.model.user.PlatformType
import com.dorrorio.domain.model.user.UserProfile
import com.dorrorio.tv.profile.composables.AVATAR_SIZE
import com.dorrorio.tv.profile.composables.PROFILE_GUTTER
import com.dorrorio.tv.profile.composables.TvBannedPanel
import com.dorrorio.tv.profile.composables.TvProfileAvatar
import com.dorrorio.tv.profile.composables.TvProfileBackdrop
import com.dorrorio.tv.profile.composables.TvProfileBadges
import com.dorrorio.tv.profile.composables.TvProfileViewsChip
import com.dorrorio.tv.profile.composables.TvSocialLinksPanel
import com.dorrorio.tv.profile.composables.TvWatchListPanel
import com.dorrorio.tv.profile.composables.TvEpisodesWatchedPanel
import com.dorrorio.tv.profile.composables.TvOtherStatsPanel
import com.dorrorio.tv.ui.components.TvBlockingProgress
import com.dorrorio.tv.ui.components.TvConfirmDialog
import com.dorrorio.tv.ui.components.TvReadMoreDialog
import com.dorrorio.tv.ui.components.TvReadMoreText
import com.dorrorio.tv.ui.components.TvSignInRequired
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.dorrorio.tv.ui.focus.tvScrollToTopOnFocus
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The header box is this height plus half of AVATAR_SIZE, so the avatar can hang below the
 * backdrop's lower edge.
 */
private val BACKDROP_HEIGHT = 260.dp

@Composable
private fun CenterBox(content: @Composable () -> Unit) {
    // Fills all available space and centres its single child; used for the loading spinner and the
    // retry button.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        content()
    }
}

@Composable
private fun IdentityBlock(profile: UserProfile) {
    // Shows the name, an optional title pill, the @username, an optional bio and the info chips,
    // spaced 8dp apart inside the profile gutter.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = PROFILE_GUTTER),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            profile.name,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.headlineMedium,
        )
        // Null and whitespace-only titles both fail the takeIf, so no empty pill is drawn.
        profile.title?.takeIf { it.isNotBlank() }?.let {
            Text(
                it,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.5f))
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // Wrapped as LTR so the "@" stays in front of the username in RTL layouts
        Text(
            BidiFormatter.getInstance().unicodeWrap("@${profile.username}", TextDirectionHeuristics.LTR),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
        profile.bio?.takeIf { it.isNotBlank() }?.let { bio ->
            Spacer(Modifier.height(4.dp))
            // The remember call sits inside the bio branch, so the expanded flag is dropped and
            // reset to false whenever the bio becomes blank or null.
            var expanded by remember { mutableStateOf(false) }
            // Shows at most three lines at 70% width; onReadMore sets expanded, which opens the
            // dialog below with the full bio.
            TvReadMoreText(
                bio,
                Modifier.fillMaxWidth(0.7f),
                maxLines = 3,
                onReadMore = { expanded = true },
            )
            if (expanded) {
                // Dismissing clears expanded, which is the only way the dialog closes.
                TvReadMoreDialog(
                    title = stringResource(com.playcine.smart.R.string.biography),
                    body = bio,
                    onDismiss = { expanded = false },
                )
            }
        }
        InfoChips(profile)
    }
}

@Composable
private fun InfoChip(icon: ImageVector, text: String) {
    // The icon has no content description, so the text beside it carries the whole meaning for
    // accessibility.
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun InfoChips(profile: UserProfile) {
    // Chips are collected in a fixed order (location, birthday, join date), and each is added only
    // when its field is non-blank.
    val chips = buildList<Pair<ImageVector, String>> {
        profile.location?.takeIf { it.isNotBlank() }?.let { add(Icons.Filled.LocationOn to it) }
        profile.birthDate?.takeIf { it.isNotBlank() }?.let { birthDate ->
            val locale = Locale.getDefault()
            val formatted = if (birthDate.isNotBlank()) {
                try {
                    // Expects an ISO local date such as yyyy-MM-dd and shows a two-digit day
                    // followed by the standalone full month name in the default locale, with no
                    // year.
                    LocalDate.parse(birthDate).format(DateTimeFormatter.ofPattern("dd LLLL", locale))
                } catch (e: Exception) {
                    // On a parse failure the chip is still added, but with empty text beside the
                    // cake icon.
                    Log.e("TimeFormatter", "Error formatting date: $birthDate", e)
                    ""
                }
            } else {
                ""
            }
            add(Icons.Filled.Cake to formatted)
        }
        profile.joinDate?.takeIf { it.isNotBlank() }?.let { joinDate ->
            val locale = Locale.getDefault()
            var joined = ""
            if (joinDate.isNotBlank()) {
                try {
                    // Expects an ISO-8601 instant, converts it to a date in the device's time zone
                    // and shows the month name and four-digit year, so an instant near midnight at
                    // a month boundary can land in a different month locally.
                    joined = Instant.parse(joinDate).atZone(ZoneId.systemDefault()).toLocalDate()
                        .format(DateTimeFormatter.ofPattern("LLLL yyyy", locale))
                } catch (e: Exception) {
                    // On failure joined stays empty, and the chip still shows the joined_at string
                    // formatted with an empty argument.
                    Log.e("TimeFormatter", "Error formatting date: $joinDate", e)
                }
            }
            // stringResource can be called here because buildList takes an inline lambda, so this
            // still runs inside the composable InfoChips.
            add(Icons.Filled.CalendarToday to stringResource(com.playcine.smart.R.string.joined_at, joined))
        }
    }
    // With no chips, nothing at all is emitted.
    if (chips.isEmpty()) return
    // Wraps chips onto further lines when the width runs out, with 16dp between chips and 8dp
    // between lines.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for ((icon, text) in chips) InfoChip(icon, text)
    }
}

@Composable
private fun ProfileContent(profile: UserProfile, onLogout: () -> Unit) {
    // The same scroll state drives the column and is passed to the header's tvScrollToTopOnFocus
    // modifier.
    val scrollState = rememberScrollState()
    // This requester is attached only to the avatar in the header.
    val initialFocus = rememberTvInitialFocus()
    TvVerticalListPivotOverride {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            ProfileHeader(profile, onLogout, initialFocus, scrollState)
            IdentityBlock(profile)
            TvWatchListPanel(
                stringResource(com.dorrorio.tv.R.string.tv_profile_lists),
                profile.userStatistics,
            )
            // A missing statistics object is shown as zero watched episodes.
            TvEpisodesWatchedPanel(
                profile.userStatistics?.watchedEpisodesCount ?: 0,
            )
            TvOtherStatsPanel(profile.userStatistics)
            // Social links appear only for VIP users; each Link pairs a platform with its possibly
            // null handle and a view count that falls back to 0 when privateData is null.
            if (profile.isVip) {
                val privateData = profile.privateData
                TvSocialLinksPanel(
                    listOf(
                        Link(PlatformType.Facebook, profile.socialLinks?.facebook, privateData?.facebookViews ?: 0),
                        Link(PlatformType.Twitter, profile.socialLinks?.twitter, privateData?.twitterViews ?: 0),
                        Link(PlatformType.Instagram, profile.socialLinks?.instagram, privateData?.instagramViews ?: 0),
                    ),
                )
            }
            // Leaves empty space after the last panel at the bottom of the scroll.
            Spacer(Modifier.height(48.dp))
        }
    }
}

@Composable
private fun ProfileHeader(
    profile: UserProfile,
    onLogout: () -> Unit,
    initialFocus: FocusRequester,
    scrollState: ScrollState,
) {
    // focusGroup groups the header's focusable children, the logout button and the avatar, for
    // focus traversal.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(BACKDROP_HEIGHT + AVATAR_SIZE / 2)
            .tvScrollToTopOnFocus(scrollState)
            .focusGroup(),
    ) {
        // The backdrop fills only the top BACKDROP_HEIGHT, leaving a strip of half an avatar below
        // it.
        TvProfileBackdrop(profile.backgroundImage, Modifier.fillMaxWidth().height(BACKDROP_HEIGHT))
        Row(
            Modifier
                .align(Alignment.TopEnd)
                .padding(PROFILE_GUTTER),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The profile views chip is shown only to VIP users, with 0 when privateData is null.
            if (profile.isVip) {
                TvProfileViewsChip(profile.privateData?.profileViews ?: 0)
            }
            // onLogout here is the screen's onLogoutClick, so pressing this only opens the
            // confirmation dialog.
            Button(onClick = onLogout) {
                Text(stringResource(R.string.logout))
            }
        }
        // Avatar hangs below the backdrop by half its size
        Row(
            Modifier
                .align(Alignment.BottomStart)
                .padding(start = PROFILE_GUTTER),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The avatar holds the initial focus requester.
            TvProfileAvatar(profile.profileImage, Modifier.focusRequester(initialFocus))
            // With bottom alignment, lifting the badges by a quarter of the avatar size places
            // their bottom edge a quarter of an avatar below the backdrop edge.
            TvProfileBadges(profile, Modifier.offset(y = -(AVATAR_SIZE / 4)))
        }
    }
}

@Composable
fun TvProfileScreen(
    onLoggedOut: () -> Unit,
    onSignIn: () -> Unit,
    modifier: Modifier = Modifier,
    model: TvProfileViewModel = hiltViewModel(),
) {
    val uiState by model.uiState.collectAsState()
    val loggedOut by model.loggedOut.collectAsState()
    val loggingOut by model.isLoggingOut.collectAsState()
    // Keyed on loggedOut, so the effect reruns each time the value changes and calls onLoggedOut
    // only when it is true.
    LaunchedEffect(loggedOut) { if (loggedOut) onLoggedOut() }
    // This uses plain remember, so an open dialog is not restored after the activity is recreated.
    var showLogout by remember { mutableStateOf(false) }
    val onLogoutClick: () -> Unit = { showLogout = true }
    Surface(modifier.fillMaxSize()) {
        when (val state = uiState) {
            is TvProfileUiState.Loading -> CenterBox { CircularProgressIndicator() }
            is TvProfileUiState.Error -> CenterBox {
                // load() switches the state back to Loading straight away, so the spinner replaces
                // this button.
                Button(onClick = model::load) {
                    Icon(Icons.Filled.Refresh, contentDescription = null)
                }
            }
            is TvProfileUiState.SignedOut -> TvSignInRequired(onSignIn)
            is TvProfileUiState.Success -> if (state.profile.isBanned) {
                TvBannedPanel(state.profile.username, state.profile.activeBan, onLogoutClick)
            } else {
                ProfileContent(state.profile, onLogoutClick)
            }
        }
    }
    // The dialog is drawn after the Surface, so it overlays whichever state is showing.
    if (showLogout) {
        TvConfirmDialog(
            title = stringResource(com.playcine.smart.R.string.logout),
            message = stringResource(com.playcine.smart.R.string.logout_confirm_message),
            confirmText = stringResource(com.playcine.smart.R.string.logout),
            onConfirm = {
                showLogout = false
                model.logout()
            },
            onDismiss = { showLogout = false },
            dismissText = stringResource(com.playcine.smart.R.string.cancel),
        )
    }
    // Stays up for as long as isLoggingOut is true, covering the whole logout sequence.
    if (loggingOut) TvBlockingProgress(stringResource(com.playcine.smart.R.string.logging_out))
}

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
    Icon(Icons.AutoMirrored.Filled.Logout, null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.height(8.dp))
    Text(stringResource(R.string.logout))
}
