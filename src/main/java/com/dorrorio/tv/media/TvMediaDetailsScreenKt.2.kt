package com.dorrorio.tv.media

import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.playcine.smart.R
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.feature.embed.TvEmbedPlayerActivity
import com.dorrorio.tv.ads.rememberTvAdUnlock
import com.dorrorio.tv.media.composables.TvClassificationDialog
import com.dorrorio.tv.media.composables.TvEpisodeDetailsDialog
import com.dorrorio.tv.media.composables.TvRatingDialog
import com.dorrorio.tv.play.TvDirectPlayEvent
import com.dorrorio.tv.play.TvDirectPlayViewModel
import com.dorrorio.tv.player.TvPlayerArgs
import com.dorrorio.tv.player.TvPlayerSource
import com.dorrorio.tv.player.tvPlayerIntent
import com.dorrorio.tv.servers.TvReportOption
import com.dorrorio.tv.servers.composables.episodeLine
import com.dorrorio.tv.servers.reportReasons
import com.dorrorio.tv.ui.components.TvConfirmDialog
import com.dorrorio.tv.ui.components.TvOptionDialog
import com.dorrorio.tv.ui.components.TvPremiumUpsellDialog
import com.dorrorio.tv.ui.components.TvWatchTypePicker
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import kotlinx.coroutines.launch
import app.core.EmbedPlayerArgs

/**
 * Renders the detail sections and owns every dialog's visibility flag, so only this function opens
 * or closes them.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DetailsContent(
    success: TvMediaDetailsUiState.Success,
    model: TvDirectPlayViewModel,
    onSelectSeason: (Int, Int) -> Unit,
    onEpisodeClick: (Int) -> Unit,
    onSortChange: (Int, Int, Boolean) -> Unit,
    onEpisodeRated: (Int, Float) -> Unit,
    onClassify: (Int, String) -> Unit,
    onLogin: () -> Unit,
    onUpgrade: () -> Unit,
    onPlay: (Int, String, Int) -> Unit,
    onSelectSeasonAction: () -> Unit,
    onWatchList: (WatchListType?) -> Unit,
    onRate: (Int) -> Unit,
    onSubmitRating: (Float) -> Unit,
    onSubmitClassification: (String) -> Unit,
    onShowSeasons: () -> Unit,
    onFavorite: () -> Unit,
    onWatchedToggle: (TvEpisodeItem) -> Unit,
    onRateEpisode: (TvEpisodeItem, Float) -> Unit,
    onReportEpisode: (TvEpisodeItem, TvReportOption) -> Unit,
) {
    val media = success.media
    val context = LocalContext.current
    val requireLogin: (() -> Unit) -> Unit = { action ->
        if (success.isLoggedIn) {
            action()
        } else {
            Toast.makeText(context, R.string.login_first, Toast.LENGTH_SHORT).show()
        }
    }
    // Backdrop first, then the wider cover, then the poster.
    val heroBackdrop = remember(media) {
        media.backdrop ?: media.cover ?: media.poster
    }
    var showWatchTypes by remember { mutableStateOf(false) }
    var showRating by remember { mutableStateOf(false) }
    var showClassify by remember { mutableStateOf(false) }
    val classifyFocus = remember { FocusRequester() }
    var refocusClassify by remember { mutableStateOf(false) }
    // Hands focus back to the classify action once its dialog closes.
    LaunchedEffect(showClassify) {
        if (!showClassify && refocusClassify) {
            refocusClassify = false
            classifyFocus.requestFocus()
        }
    }
    var showLogin by remember { mutableStateOf(false) }
    val promptLogin: () -> Unit = { showLogin = true }
    var expandedEpisodeId by remember { mutableStateOf<Int?>(null) }
    val isResolving by model.isResolving.collectAsStateWithLifecycle()
    val directPlayEnabled by model.directPlayEnabled.collectAsStateWithLifecycle()
    var showUpsell by remember { mutableStateOf(false) }
    var showEpisodeRating by remember { mutableStateOf(false) }
    var showEpisodeReport by remember { mutableStateOf(false) }
    // Resolved streams are parked in state and launched from an effect keyed on them; the effect
    // clears this back to null, so each new resolution is a change that triggers a fresh launch.
    var pendingLaunch by remember { mutableStateOf<TvDirectPlayEvent.StreamResolved?>(null) }
    var pendingEmbed by remember { mutableStateOf<TvDirectPlayEvent.EmbedResolved?>(null) }

    val requestAdUnlock = rememberTvAdUnlock(model::adPlan, model::onAdUnlocked)

    // Only the native player reports back; its result goes straight to the model.
    val playerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        model.onPlayerResult(it)
    }

    // Keyed on Unit, so a single collector runs for as long as this composable stays in
    // composition.
    LaunchedEffect(Unit) {
        model.events.collect { event ->
            when (event) {
                is TvDirectPlayEvent.StreamResolved -> pendingLaunch = event
                is TvDirectPlayEvent.EmbedResolved -> pendingEmbed = event
                is TvDirectPlayEvent.NeedsAdUnlock -> requestAdUnlock.launch()
                is TvDirectPlayEvent.NeedsPremium -> showUpsell = true
                is TvDirectPlayEvent.Error -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                else -> Unit
            }
        }
    }

    // Computed from the same pending event the effect below reads, so the subtitle matches the
    // episode being launched.
    val launchSubtitle = episodeLine(pendingLaunch?.episode)
    LaunchedEffect(pendingLaunch) {
        // The effect also re-runs when the value is cleared to null; that run exits here without
        // launching.
        val resolved = pendingLaunch ?: return@LaunchedEffect
        val args = TvPlayerArgs(
            resolved.title.ifBlank { media.title },
            launchSubtitle,
            success.mediaType.type,
            media.id,
            resolved.episode?.id ?: 0,
            resolved.serverName,
            resolved.serverIndex,
            resolved.videos.map { TvPlayerSource(it.quality, it.url, it.headers) },
            resolved.selectedIndex,
            resolved.episode?.navigation?.nextEpisodeId,
            resolved.episode?.seasonId,
            resolved.episode?.seasonNumber,
            resolved.episode?.episodeNumber,
            resolved.coverUrl ?: heroBackdrop,
            heroBackdrop,
        )
        playerLauncher.launch(tvPlayerIntent(context, args))
        // Closes any open episode dialog before clearing the event, so a later resolution
        // relaunches.
        expandedEpisodeId = null
        pendingLaunch = null
    }

    val embedSubtitle = episodeLine(pendingEmbed?.episode)
    LaunchedEffect(pendingEmbed) {
        val resolved = pendingEmbed ?: return@LaunchedEffect
        val args = EmbedPlayerArgs(
            resolved.url,
            resolved.title.ifBlank { media.title },
            embedSubtitle,
            resolved.serverName,
            resolved.referer,
            resolved.userAgent,
            media.id,
            success.mediaType.type,
            resolved.episode?.id ?: 0,
            resolved.episode?.seasonId,
            resolved.episode?.seasonNumber,
            resolved.episode?.episodeNumber,
            resolved.coverUrl ?: heroBackdrop,
        )
        val intent = Intent(context, TvEmbedPlayerActivity::class.java).putExtra("embed_args", args)
        // Started without a result contract, so an embed never reaches model.onPlayerResult,
        // unlike the player launched above.
        context.startActivity(intent)
        expandedEpisodeId = null
        pendingEmbed = null
    }

    // With direct play on, the model resolves a stream and answers through events; otherwise
    // navigation gets episode id 0 when there is no episode.
    val playEpisode: (Episode?) -> Unit = { episode ->
        expandedEpisodeId = null
        if (directPlayEnabled) {
            model.play(media.id, success.mediaType.type, episode)
        } else {
            onPlay(media.id, success.mediaType.type, episode?.id ?: 0)
        }
    }

    val runtime = if (success.isMovie) media.runtime else media.episodeRuntime
    val releaseDate = if (success.isMovie) media.releaseDate else media.firstAirDate
    val userState = media.userState
    val upcoming = media.upcoming
    // A missing average counts as 0, so only a positive personal or global average marks the media
    // as rated.
    val hasRating = (media.rating?.average ?: 0f) > 0f || (media.globalRating?.average ?: 0f) > 0f
    // Upcoming titles are never rateable; otherwise rating needs a login or an existing rating to
    // show.
    val canRate = (success.isLoggedIn || hasRating) && !upcoming
    val released = !upcoming
    // Whether the info section has anything to show.
    val hasInfo = !media.overview.isNullOrBlank()
        || !media.tagline.isNullOrBlank()
        || (runtime ?: 0) > 0
        || (!success.isMovie && (media.seasonCount ?: 0) > 0)
        || !media.originalTitle.isNullOrBlank()
        || !releaseDate.isNullOrBlank()
        || media.cast.isNotEmpty()
        || media.genres.isNotEmpty()

    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val listFocus = remember { FocusRequester() }
    val reentry = rememberSaveable(saver = TvDetailsReentry.Saver) { TvDetailsReentry() }
    // Read once with remember, so later updates to reentry.section during this visit don't flip
    // restoring and steal focus.
    val initialSection = remember { reentry.section }
    val heroFocus = remember { FocusRequester() }
    // Returning below the hero keeps the restored focus instead of the hero.
    val restoring = initialSection > TvDetailsSectionId.HERO.ordinal
    LaunchedEffect(Unit) {
        if (!restoring) {
            heroFocus.requestFocus()
        }
    }
    // Incremented on every scroll-to-top so that repeated requests still differ from the last
    // value seen below.
    var scrollRequests by remember { mutableStateOf(0) }
    val bringIntoView = remember { BringIntoViewRequester() }
    val scrollToTop: () -> Unit = {
        scrollRequests++
        scope.launch { bringIntoView.bringIntoView() }
    }

    TvVerticalListPivotOverride {
        DetailsSections(
            scrollState, restoring, success, heroBackdrop, onSortChange, onSelectSeasonAction, scrollToTop,
            promptLogin, playEpisode, canRate, media, requireLogin, released, classifyFocus, hasInfo, runtime,
            releaseDate, onEpisodeRated, listFocus, bringIntoView, onRate, onShowSeasons, onFavorite,
            onEpisodeClick, onSelectSeason, onClassify, isResolving, initialSection, heroFocus, reentry,
            { showWatchTypes = true },
            { showRating = true },
            {
                // Set before opening so the effect above returns focus to the classify action when
                // the dialog closes.
                refocusClassify = true
                showClassify = true
            },
            scrollRequests,
            { id -> expandedEpisodeId = id },
        )
    }

    if (showWatchTypes) {
        TvWatchTypePicker(
            success.watchListType,
            media.upcoming,
            { type ->
                onWatchList(if (type == success.watchListType) null else type)
                showWatchTypes = false
            },
            { showWatchTypes = false },
        )
    }
    if (showRating) {
        TvRatingDialog(
            userState?.evaluation?.rating ?: 0f,
            success.isRatingLoading,
            { rating ->
                onSubmitRating(rating)
                showRating = false
            },
            { showRating = false },
        )
    }
    if (showClassify) {
        TvClassificationDialog(
            media.classification,
            userState?.classify,
            success.isClassificationLoading,
            { classification ->
                onSubmitClassification(classification)
                showClassify = false
            },
            { showClassify = false },
        )
    }
    if (showLogin) {
        TvConfirmDialog(
            stringResource(R.string.login),
            stringResource(R.string.login_first),
            stringResource(R.string.login),
            {
                showLogin = false
                onLogin()
            },
            { showLogin = false },
            stringResource(R.string.cancel),
        )
    }

    // Null while episodes aren't loaded or the id isn't in the list, which hides the dialog
    // without clearing the id.
    val expandedEpisode = expandedEpisodeId?.let { id ->
        (success.episodes as? TvEpisodesState.Success)?.items?.firstOrNull { it.id == id }
    }
    if (expandedEpisode != null) {
        TvEpisodeDetailsDialog(
            expandedEpisode,
            success.isLoggedIn,
            isResolving,
            showEpisodeRating || showEpisodeReport || showUpsell,
            { onWatchedToggle(expandedEpisode) },
            { playEpisode(expandedEpisode.episode) },
            {
                if (success.isLoggedIn) {
                    requireLogin { showEpisodeRating = true }
                } else {
                    promptLogin()
                }
            },
            {
                if (success.isLoggedIn) {
                    showEpisodeReport = true
                } else {
                    promptLogin()
                }
            },
            {
                // This path always uses onPlay, even when direct play is enabled, and closes the
                // dialog first.
                expandedEpisodeId = null
                onPlay(media.id, success.mediaType.type, expandedEpisode.id)
            },
            { expandedEpisodeId = null },
            heroBackdrop,
            success.hideBackdrops,
            success.hideOverview,
        )
        // These nested dialogs are reached only while an episode dialog is shown.
        if (showEpisodeRating) {
            TvRatingDialog(
                expandedEpisode.episode.rating?.user?.takeIf { it > 0f } ?: 0f,
                expandedEpisode.isRatingLoading,
                { rating ->
                    onRateEpisode(expandedEpisode, rating)
                    showEpisodeRating = false
                },
                { showEpisodeRating = false },
            )
        }
        if (showEpisodeReport) {
            val reasons = reportReasons(success.mediaType, false)
            TvOptionDialog(
                stringResource(R.string.report_dialog_title),
                reasons,
                reasons.firstOrNull(),
                { option: TvReportOption -> option.label },
                { option ->
                    onReportEpisode(expandedEpisode, option)
                    showEpisodeReport = false
                },
                { showEpisodeReport = false },
            )
        }
    }
    if (showUpsell) {
        TvPremiumUpsellDialog(
            {
                showUpsell = false
                onUpgrade()
            },
            { showUpsell = false },
        )
    }
}
