/*
 * Builds the TV servers screen: a loader until the media name arrives, then an info pane and a
 * sources pane side by side. Server and quality picks go through handleSelection, which turns a
 * premium or ad requirement into the upsell dialog or an ad unlock that retries the same pick.
 * Account actions pass through requireLogin, and four boolean flags remembered in composition
 * decide which dialog is drawn over the panes. View model events are collected in an effect and
 * dispatched by TvServersEventCollector, and the player's result can come back as navigation to
 * another episode.
 */
package com.dorrorio.tv.servers

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.playcine.smart.R
import com.dorrorio.tv.ads.rememberTvAdUnlock
import com.dorrorio.tv.media.composables.TvRatingDialog
import com.dorrorio.tv.security.TvDnsProtectionLayer
import com.dorrorio.tv.servers.composables.SERVERS_GUTTER
import com.dorrorio.tv.servers.composables.TvServersInfoPane
import com.dorrorio.tv.servers.composables.TvSourcesPane
import com.dorrorio.tv.servers.composables.episodeLine
import com.dorrorio.tv.ui.components.TvConfirmDialog
import com.dorrorio.tv.ui.components.TvOptionDialog
import com.dorrorio.tv.ui.components.TvPremiumUpsellDialog
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import com.dorrorio.tv.ui.focus.tvPaneCrossing

@Composable
fun TvServersScreen(
    onOpenPremium: () -> Unit,
    onLogin: () -> Unit,
    onNavigateToEpisode: (Int) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TvServersViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val state = viewModel.state
    val showServerLanguageLabel by viewModel.showServerLanguageLabel.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    val canInteract by viewModel.canInteract.collectAsState()
    var showUpsell by remember { mutableStateOf(false) }
    var showRatingPrompt by remember { mutableStateOf(false) }
    var showReportDialog by remember { mutableStateOf(false) }
    var showLoginPrompt by remember { mutableStateOf(false) }

    // The player hands back the episode to continue with when it finishes successfully
    val playerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra reads as 0 and takeIf turns it into null, so only positive ids
            // navigate; for example, 0 or -3 are dropped, while 57 opens episode 57.
            val nextEpisodeId = result.data
                ?.getIntExtra("tv_player_next_episode_id", 0)
                ?.takeIf { it > 0 }
            if (nextEpisodeId != null) {
                onNavigateToEpisode(nextEpisodeId)
            }
        }
    }

    val requestAdUnlock = rememberTvAdUnlock(viewModel::adPlan, viewModel::onAdUnlocked)
    val episodeLabel = episodeLine(state.episode)

    // Keyed on the episode line, so the collector is built again once the episode has loaded and
    // the players get its line (state is read live from its holder).
    LaunchedEffect(episodeLabel) {
        // collect suspends for as long as the effect lives. When the label changes, the old
        // collection is cancelled and a new collector carrying the new label takes over.
        viewModel.events.collect(
            TvServersEventCollector(
                context = context,
                playerLauncher = playerLauncher,
                state = state,
                episodeLabel = episodeLabel,
                viewModel = viewModel,
            ),
        )
    }

    // A logged-in user runs the action at once. Otherwise only the login prompt opens, and the
    // action is dropped rather than queued.
    val requireLogin: (() -> Unit) -> Unit = { action ->
        if (isLoggedIn) {
            action()
        } else {
            showLoginPrompt = true
        }
    }

    // Runs the selection and retries it after an ad unlock when one is required
    fun handleSelection(select: () -> TvServerSelection) {
        // select() runs again on every retry, so after an ad unlock the view model decides afresh.
        // If it answers NeedsAd again, another unlock is requested; any other answer needs nothing
        // from the screen.
        when (select()) {
            TvServerSelection.NeedsPremium -> showUpsell = true
            TvServerSelection.NeedsAd -> requestAdUnlock { handleSelection(select) }
            else -> Unit
        }
    }

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        TvDnsProtectionLayer(viewModel.isPremium()) {
            // The loader shows only while loading with a blank name, so a reload after the name is
            // known keeps the panes on screen.
            if (state.isLoading && state.mediaName.isBlank()) {
                CenteredLoader()
            } else {
                // Ids of 0 or below become null, so the info pane receives a null callback for
                // that direction.
                val previousEpisodeId = state.episode?.navigation?.previousEpisodeId?.takeIf { it > 0 }
                val nextEpisodeId = state.episode?.navigation?.nextEpisodeId?.takeIf { it > 0 }
                ServersPanes(
                    viewModel = viewModel,
                    isLoggedIn = isLoggedIn,
                    showServerLanguageLabel = showServerLanguageLabel,
                    onSelect = ::handleSelection,
                    onPreviousEpisode = previousEpisodeId?.let { id -> { onNavigateToEpisode(id) } },
                    onNextEpisode = nextEpisodeId?.let { id -> { onNavigateToEpisode(id) } },
                    onToggleWatched = { requireLogin(viewModel::toggleWatched) },
                    onRate = {
                        requireLogin {
                            // canInteract is the value collected at the last recomposition,
                            // checked only after the login gate has passed.
                            if (canInteract) {
                                showRatingPrompt = true
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.community_interactions_restricted,
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                        }
                    },
                    onReport = { requireLogin { showReportDialog = true } },
                )
            }
        }
    }

    if (showUpsell) {
        TvPremiumUpsellDialog(
            {
                showUpsell = false
                onOpenPremium()
            },
            { showUpsell = false },
        )
    }

    if (showRatingPrompt) {
        // A missing user rating, or one of 0 or below, opens the dialog at 0f.
        val currentRating = state.episode?.rating?.user?.takeIf { it > 0f } ?: 0f
        TvRatingDialog(
            currentRating,
            state.isRatingLoading,
            { rating ->
                viewModel.submitRating(rating)
                // The prompt closes right after submitting; state.isRatingLoading is shown only
                // while the dialog is still open.
                showRatingPrompt = false
            },
            { showRatingPrompt = false },
        )
    }

    if (showReportDialog) {
        // The list must not be empty, because its first entry is the preselected option.
        val reasons = reportReasons(viewModel.mediaType, state.areAllServersDown)
        TvOptionDialog(
            stringResource(R.string.report_dialog_title),
            reasons,
            reasons.first(),
            { option -> option.label },
            { option ->
                viewModel.sendReport(option.backendValue, option.label)
                // The backend value and the visible label are both sent, and the dialog closes
                // without waiting for a reply.
                showReportDialog = false
            },
            { showReportDialog = false },
        )
    }

    if (showLoginPrompt) {
        TvConfirmDialog(
            stringResource(R.string.login),
            stringResource(R.string.login_first),
            stringResource(R.string.login),
            {
                // The prompt is cleared before onLogin, so it is not drawn again if this screen
                // stays composed.
                showLoginPrompt = false
                onLogin()
            },
            { showLoginPrompt = false },
            stringResource(R.string.cancel),
        )
    }
}

/**
 * Lays out the two panes at 34 and 66 percent width with a divider between them. Each pane has its
 * own focus requester and receives the other pane's requester through tvPaneCrossing, which links
 * focus across the divider in both directions; only the sources pane passes the extra true flag.
 */
@Composable
private fun ServersPanes(
    viewModel: TvServersViewModel,
    isLoggedIn: Boolean,
    showServerLanguageLabel: Boolean,
    onSelect: (() -> TvServerSelection) -> Unit,
    onPreviousEpisode: (() -> Unit)?,
    onNextEpisode: (() -> Unit)?,
    onToggleWatched: () -> Unit,
    onRate: () -> Unit,
    onReport: () -> Unit,
) {
    val state = viewModel.state
    val infoFocus = remember { FocusRequester() }
    val sourcesFocus = remember { FocusRequester() }
    Row(modifier = Modifier.fillMaxSize()) {
        TvServersInfoPane(
            state.mediaName,
            state.episode,
            viewModel.headerAccess(),
            isLoggedIn,
            state.isWatchedLoading,
            state.isReported,
            state.reportStatus,
            state.reportReason,
            onPreviousEpisode,
            onNextEpisode,
            onToggleWatched,
            onRate,
            onReport,
            Modifier
                .weight(0.34f)
                .focusRequester(infoFocus)
                .tvFocusRestorer()
                .tvPaneCrossing(sourcesFocus),
        )
        // Thin divider, 1 dp wide at 12 percent of onSurface, inset top and bottom by the same
        // gutter the panes use.
        Box(
            Modifier
                .fillMaxHeight()
                .padding(vertical = SERVERS_GUTTER)
                .width(1.dp)
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)),
        )
        // Both pick lambdas are wrapped in onSelect, so premium and ad gating applies to server
        // and quality choices alike. The playback flag is false only when availability explicitly
        // says so; a null episode or availability counts as allowed.
        TvSourcesPane(
            state.servers,
            state.videos,
            state.expandedServerIndex,
            showServerLanguageLabel,
            viewModel::isLocked,
            { index -> onSelect { viewModel.onServerSelected(index) } },
            { video -> onSelect { viewModel.onQualitySelected(video) } },
            onReport,
            state.episode?.availabilityState?.allowsPlayback != false,
            Modifier
                .weight(0.66f)
                .focusRequester(sourcesFocus)
                .tvFocusRestorer()
                .tvPaneCrossing(infoFocus, true),
        )
    }
}

@Composable
private fun CenteredLoader() {
    // Shown only for the first load, before any media name is known.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.loading_servers),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
