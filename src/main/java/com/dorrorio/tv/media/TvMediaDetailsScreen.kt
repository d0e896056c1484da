/*
 * Renders the TV details screen for a movie or series and routes the user's actions to two view
 * models. TvMediaDetailsScreen collects TvMediaDetailsViewModel's state and shows a loading
 * indicator, a retry button or DetailsContent. DetailsContent owns every dialog flag and turns
 * TvDirectPlayViewModel events into player launches, ad-unlock requests, the upsell dialog or
 * toasts. DetailsSections lays out the scrolling column that HeroSection and SeasonsAndEpisodes
 * help fill, and it tags each part so that the focused section is saved in TvDetailsReentry and
 * focus can return there later. Playback runs either through the view model's direct play, which
 * ends in an activity start, or through the onPlay navigation callback.
 */
package com.dorrorio.tv.media

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.playcine.smart.R
import com.dorrorio.domain.model.certifications.Certification
import com.dorrorio.domain.model.classify.ContentClass
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.genres.Genre
import com.dorrorio.domain.model.language.Language
import com.dorrorio.domain.model.media.MediaCredit
import com.dorrorio.domain.model.media.Recommendation
import com.dorrorio.domain.model.media.Related
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.domain.model.networks.Network
import com.dorrorio.domain.model.serie.Season
import com.dorrorio.feature.embed.TvEmbedPlayerActivity
import com.dorrorio.tv.ads.rememberTvAdUnlock
import com.dorrorio.tv.media.composables.DETAILS_GUTTER
import com.dorrorio.tv.media.composables.LanguageChipIcon
import com.dorrorio.tv.media.composables.TvClassificationDialog
import com.dorrorio.tv.media.composables.TvClassificationSection
import com.dorrorio.tv.media.composables.TvClickableChip
import com.dorrorio.tv.media.composables.TvCreditsSection
import com.dorrorio.tv.media.composables.TvEpisodeCardSlots
import com.dorrorio.tv.media.composables.TvEpisodeDetailCard
import com.dorrorio.tv.media.composables.TvEpisodeDetailsDialog
import com.dorrorio.tv.media.composables.TvInfoChip
import com.dorrorio.tv.media.composables.TvInfoSection
import com.dorrorio.tv.media.composables.TvPremiumBadge
import com.dorrorio.tv.media.composables.TvRatingDialog
import com.dorrorio.tv.media.composables.TvRatingsSection
import com.dorrorio.tv.media.composables.TvSeasonChip
import com.dorrorio.tv.media.composables.TvSectionTitle
import com.dorrorio.tv.media.composables.TvSortPill
import com.dorrorio.tv.media.composables.displayLabels
import com.dorrorio.tv.play.TvDirectPlayEvent
import com.dorrorio.tv.play.TvDirectPlayViewModel
import com.dorrorio.tv.player.TvPlayerArgs
import com.dorrorio.tv.player.TvPlayerSource
import com.dorrorio.tv.player.tvPlayerIntent
import com.dorrorio.tv.servers.TvReportOption
import com.dorrorio.tv.servers.composables.episodeLine
import com.dorrorio.tv.servers.reportReasons
import com.dorrorio.tv.ui.components.PosterCard
import com.dorrorio.tv.ui.components.TvCollectionCard
import com.dorrorio.tv.ui.components.TvConfirmDialog
import com.dorrorio.tv.ui.components.TvOptionDialog
import com.dorrorio.tv.ui.components.TvPosterCard
import com.dorrorio.tv.ui.components.TvPremiumUpsellDialog
import com.dorrorio.tv.ui.components.TvWatchTypePicker
import com.dorrorio.tv.ui.components.iconRes
import com.dorrorio.tv.ui.components.labelRes
import com.dorrorio.tv.ui.focus.TvHorizontalPivot
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.tvFocusEntryPoint
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import com.dorrorio.tv.ui.focus.tvScrollToTopOnFocus
import app.core.CollectionItem
import app.core.EmbedConfig

private const val TAG = "TvMediaDetails"

/**
 * Top padding of the hero's text column, in dp. It is kept as a Float and converted with .dp where
 * HeroSection uses it.
 */
private const val HERO_TOP_INSET = 56f

/**
 * Colour of the hero's status text while media.ongoing is true. Otherwise the status uses
 * onSurfaceVariant.
 */
private val ONGOING_GREEN = Color(0xFF4CAF50)

/**
 * Centres its content horizontally only. Its height wraps the content, so inside the full-screen
 * Box of TvMediaDetailsScreen the loading and error content sits at the top.
 */
@Composable
private fun CenterBox(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { content() }
}

/**
 * Builds the hero's buttons from left to right: a primary button, an optional Trailer button, then
 * the favourite and watch-list buttons. The primary button is Play for movies and Details for
 * series. Whichever of the two is shown carries primaryFocus, so the initial focus request always
 * finds exactly one target.
 */
@Composable
private fun ActionRow(
    success: TvMediaDetailsUiState.Success,
    onFavoriteClick: () -> Unit,
    onWatchTypeClick: () -> Unit,
    onDetailsClick: () -> Unit,
    onPlayClick: () -> Unit,
    onLoginRequired: () -> Unit,
    primaryFocus: FocusRequester,
    modifier: Modifier = Modifier,
    isPlayLoading: Boolean = false,
    requestInitialFocus: Boolean = true,
) {
    val context = LocalContext.current
    // A null or blank trailer id leaves the Trailer button out of the row.
    val trailerId = success.media.trailerId?.takeIf { it.isNotBlank() }

    // Move focus to the primary button when the row first appears, if asked to.
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once when the row enters composition and ignores
        // later changes to requestInitialFocus. runCatching drops the exception requestFocus
        // throws when the requester is not yet attached.
        if (requestInitialFocus) {
            runCatching { primaryFocus.requestFocus() }
        }
    }

    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        if (success.isMovie) {
            Button(onClick = onPlayClick, modifier = Modifier.focusRequester(primaryFocus)) {
                Box(Modifier.size(20.dp), contentAlignment = Alignment.Center) {
                    // The spinner and the icon share one 20dp box, so the button keeps its width
                    // while isPlayLoading switches between them.
                    if (isPlayLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Icon(Icons.Default.PlayArrow, contentDescription = null, modifier = Modifier.size(20.dp))
                    }
                }
                Spacer(Modifier.width(8.dp))
                Text(text = stringResource(R.string.play))
            }
        } else {
            Button(onClick = onDetailsClick, modifier = Modifier.focusRequester(primaryFocus)) {
                Text(text = "Details")
            }
        }
        // The trailer opens in an outside app through openYouTubeVideo, not in this app's own
        // players.
        if (trailerId != null) {
            Button(onClick = { openYouTubeVideo(context, trailerId) }) {
                Text(text = "Trailer")
            }
        }
        // Favourite and watch-list actions need an account; otherwise ask the user to log in.
        IconTextButton(
            icon = if (success.isFavorite) R.drawable.ic_favorite else R.drawable.ic_favourite_empty,
            label = stringResource(R.string.favorite),
            loading = success.isFavoriteLoading,
            onClick = { if (success.isLoggedIn) onFavoriteClick() else onLoginRequired() },
        )
        // The icon and the label both come from the current watchListType, so the button shows
        // which list the title is on. A logged-in click opens the type picker in DetailsContent.
        IconTextButton(
            icon = success.watchListType.iconRes(),
            label = stringResource(success.watchListType.labelRes()),
            loading = success.isWatchTypeLoading,
            onClick = { if (success.isLoggedIn) onWatchTypeClick() else onLoginRequired() },
        )
    }
}

/**
 * A titled horizontal row of collection cards. The caller's modifier goes on the LazyRow rather
 * than on the Column, so the section tag from DetailsSections lands on the row itself.
 */
@Composable
private fun CollectionsRow(
    list: List<CollectionItem>,
    onItemClick: (CollectionItem, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TvSectionTitle(stringResource(R.string.collections))
        TvHorizontalPivot {
            LazyRow(
                modifier = modifier.tvFocusRestorer(),
                contentPadding = PaddingValues(horizontal = DETAILS_GUTTER),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Keys are built from the collection id, and LazyRow requires unique keys, so the
                // list must not hold two items with the same id. A card shows the poster and falls
                // back to the cover when the poster is null. A click passes the item together with
                // its id.
                items(
                    items = list,
                    key = { item -> "collection_${item.id}" },
                ) { item ->
                    TvCollectionCard(item.title, item.posterPath ?: item.coverPath, { onItemClick(item, item.id) })
                }
            }
        }
    }
}


/**
 * Holds the screen's short-lived state and wiring: the dialog flags, the pending direct-play
 * results and the focus bookkeeping. All of it is kept with remember and is lost when this
 * composable leaves composition, except reentry, which is saveable. It listens to
 * TvDirectPlayViewModel's events, starts the matching player, and renders DetailsSections followed
 * by whichever dialogs are open.
 */
@Composable
private fun DetailsContent(
    success: TvMediaDetailsUiState.Success,
    model: TvDirectPlayViewModel,
    onSelectSeason: (Season) -> Unit,
    onSortClick: () -> Unit,
    onLoadMoreEpisodes: () -> Unit,
    onLogin: () -> Unit,
    onUpgrade: () -> Unit,
    onPlay: (Int, String, Int) -> Unit,
    onWatchList: (WatchListType) -> Unit,
    onFavorite: () -> Unit,
    onSubmitRating: (Float) -> Unit,
    onSubmitClassification: (Map<ContentClass, Int>) -> Unit,
    onWatchedToggle: (TvEpisodeItem) -> Unit,
    onRateEpisode: (TvEpisodeItem, Float) -> Unit,
    onReportEpisode: (TvEpisodeItem, TvReportOption) -> Unit,
    onMediaClick: (Int, String) -> Unit,
    onPersonClick: (Int) -> Unit,
    onGenreClick: (Genre) -> Unit,
    onNetworkClick: (Int, String) -> Unit,
    onCollectionClick: (CollectionItem, Int) -> Unit,
) {
    val media = success.media
    val context = LocalContext.current
    // Community actions (ratings, classification) run only while the profile may interact.
    // Otherwise a short toast is shown and the action is dropped, not queued.
    val guardInteraction: (() -> Unit) -> Unit = { action ->
        if (success.canInteract) {
            action()
        } else {
            Toast.makeText(context, R.string.community_interactions_restricted, Toast.LENGTH_SHORT).show()
        }
    }
    // Backdrop first, then the wider TV backdrop, then the poster.
    val heroBackdrop = remember(media) {
        media.backdropPath ?: media.backdropPathTv ?: media.posterPath
    }
    var showWatchTypes by remember { mutableStateOf(false) }
    var showRating by remember { mutableStateOf(false) }
    var showClassify by remember { mutableStateOf(false) }
    // Attached to the classification section in DetailsSections. The effect below uses it to give
    // focus back to that section after the classify dialog closes.
    val classifyFocus = remember { FocusRequester() }
    // Set to true only together with showClassify, inside the classify action. On the effect's
    // first run both values are false, so that run does nothing.
    var refocusClassify by remember { mutableStateOf(false) }
    // Hands focus back to the classify action once its dialog closes.
    LaunchedEffect(showClassify) {
        if (!showClassify && refocusClassify) {
            refocusClassify = false
            runCatching { classifyFocus.requestFocus() }
        }
    }
    var showLogin by remember { mutableStateOf(false) }
    val promptLogin: () -> Unit = { showLogin = true }
    // Id of the episode whose details dialog is open; null means no dialog is shown. playEpisode,
    // both launch effects and the dialog's own callbacks reset it to null.
    var expandedEpisodeId by remember { mutableStateOf<Int?>(null) }
    // isResolving drives the spinner on the hero's Play button and is passed to the episode
    // dialog. directPlayEnabled chooses between model.play and onPlay inside playEpisode.
    val isResolving by model.isResolving.collectAsStateWithLifecycle()
    val directPlayEnabled by model.directPlayEnabled.collectAsStateWithLifecycle()
    var showUpsell by remember { mutableStateOf(false) }
    var showEpisodeRating by remember { mutableStateOf(false) }
    var showEpisodeReport by remember { mutableStateOf(false) }
    // Resolved results are stored in state rather than acted on inside the event collector. The
    // keyed LaunchedEffects below pick them up, start the activity and reset the value to null.
    var pendingLaunch by remember { mutableStateOf<TvDirectPlayEvent.StreamResolved?>(null) }
    var pendingEmbed by remember { mutableStateOf<TvDirectPlayEvent.EmbedResolved?>(null) }

    // Called when the model emits NeedsAd, with model.retryAfterUnlock handed over as its
    // argument.
    val requestAdUnlock = rememberTvAdUnlock(model::adPlan, model::onAdUnlocked)

    // Only the native player reports back. Only an OK result is acted on: a next-episode id above
    // 0 in the result plays that episode.
    val playerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // getIntExtra returns 0 when the extra is missing, and a null result intent also
            // yields 0, so only a real id starts playback. For example, an extra of 812 calls
            // model.play(812), while a missing extra calls nothing.
            val nextEpisodeId = result.data?.getIntExtra("tv_player_next_episode_id", 0) ?: 0
            if (nextEpisodeId > 0) model.play(nextEpisodeId)
        }
    }

    // Collects direct-play events for as long as DetailsContent stays composed. The collector is
    // keyed on Unit, so recomposition does not restart it. StreamResolved and EmbedResolved are
    // only stored at this point, and the effects below do the launching.
    LaunchedEffect(Unit) {
        model.events.collect { event ->
            when (event) {
                is TvDirectPlayEvent.StreamResolved -> pendingLaunch = event
                is TvDirectPlayEvent.EmbedResolved -> pendingEmbed = event
                is TvDirectPlayEvent.NeedsAd -> requestAdUnlock(model::retryAfterUnlock)
                is TvDirectPlayEvent.NeedsPremium -> showUpsell = true
                is TvDirectPlayEvent.Message -> Toast.makeText(context, event.messageRes, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Computed during composition from the pending result, so the effect keyed on that same result
    // reads the matching subtitle.
    val launchSubtitle = episodeLine(pendingLaunch?.episode)
    LaunchedEffect(pendingLaunch) {
        // The effect also runs while the value is null, both on first composition and after the
        // reset at its end. The early return turns those runs into no-ops.
        val resolved = pendingLaunch ?: return@LaunchedEffect
        // The arguments are positional. A blank title falls back to media.name. A result without
        // an episode, as for a movie, sends episode id 0 and null season and episode fields. The
        // cover falls back to heroBackdrop, which is also passed on its own as the last argument.
        val args = TvPlayerArgs(
            resolved.title.ifBlank { media.name },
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
        // Started through playerLauncher so that the result callback above can chain to the next
        // episode. The dialog is then closed and the pending value cleared, which reruns this
        // effect with null.
        playerLauncher.launch(context.tvPlayerIntent(args))
        expandedEpisodeId = null
        pendingLaunch = null
    }

    val embedSubtitle = episodeLine(pendingEmbed?.episode)
    LaunchedEffect(pendingEmbed) {
        val resolved = pendingEmbed ?: return@LaunchedEffect
        // Uses the same fallbacks as the native player: a blank title becomes media.name, a
        // missing episode gives id 0 and null season fields, and a missing cover becomes
        // heroBackdrop.
        val args = EmbedConfig(
            resolved.url,
            resolved.title.ifBlank { media.name },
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
        // The whole EmbedConfig travels under the "embed_args" key, so the receiving activity has
        // to read that same key.
        val intent = Intent(context, TvEmbedPlayerActivity::class.java).putExtra("embed_args", args)
        // Started without a result contract, so an embed never reports a next episode, unlike the
        // player launched above.
        context.startActivity(intent)
        expandedEpisodeId = null
        pendingEmbed = null
    }

    // The single entry point for playing from the hero, where the episode is null, or from an
    // episode's dialog. With directPlayEnabled on, the episode id goes to model.play, and it is
    // null for the hero. Otherwise onPlay receives the media id, the type and the episode id, with
    // 0 standing for no episode. Both paths close the episode dialog first.
    val playEpisode: (Episode?) -> Unit = { episode ->
        expandedEpisodeId = null
        if (directPlayEnabled) {
            model.play(episode?.id)
        } else {
            onPlay(media.id, success.mediaType.type, episode?.id ?: 0)
        }
    }

    // Movies use runtime and releaseDate, while series use the episode duration and the start
    // date. Both values feed hasInfo and the info section.
    val runtime = if (success.isMovie) media.runtime else media.episodeDuration
    val releaseDate = if (success.isMovie) media.releaseDate else media.startDate
    val userData = media.userData
    val upcoming = media.upcoming
    // A title counts as rated when either average is above 0. Worked cases for canRate: logged out
    // with both averages at 0 gives false; logged out with an average of 7.2 gives true, and
    // tapping rate then shows the login prompt; an upcoming title gives false whatever the login
    // state.
    val hasRating = (media.rating?.average ?: 0f) > 0f || (media.globalRating?.average ?: 0f) > 0f
    val canRate = (success.isLoggedIn || hasRating) && !upcoming
    // Classification is offered only for titles that are not upcoming.
    val released = !upcoming
    // Whether the info section has anything to show.
    val hasInfo = !media.format.isNullOrBlank()
        || !media.source.isNullOrBlank()
        || (runtime ?: 0) > 0
        || (!success.isMovie && (media.episodesCount ?: 0) > 0)
        || !media.status.isNullOrBlank()
        || !releaseDate.isNullOrBlank()
        || !media.certifications.isNullOrEmpty()
        || !media.networks.isNullOrEmpty()

    val scrollState = rememberScrollState()
    // rememberSaveable with TvDetailsReentry.Saver keeps the last focused section when the
    // screen's state is saved and restored. Sections are stored as TvDetailsSectionId ordinals, so
    // reordering that enum changes which section a saved value points to.
    val reentry = rememberSaveable(saver = TvDetailsReentry.Saver) { TvDetailsReentry() }
    // Read only once. detailsSection keeps writing reentry.section as focus moves, and this
    // snapshot keeps the restore target fixed for the life of this composition.
    val initialSection = remember { reentry.section }
    val heroFocus = remember { FocusRequester() }
    val sectionFocus = remember { FocusRequester() }
    // Returning below the hero keeps the restored focus instead of the hero.
    val restoring = initialSection > TvDetailsSectionId.HERO.ordinal
    // Runs once. When restoring, sectionFocus is attached only to the section whose ordinal
    // matches initialSection. If that section is not composed, for example because its list is now
    // empty, requestFocus throws, runCatching swallows the error, and no focus is requested.
    LaunchedEffect(Unit) {
        runCatching { if (restoring) sectionFocus.requestFocus() else heroFocus.requestFocus() }
    }
    // Passed down to the seasons LazyRow through tvFocusEntryPoint. It is remembered here so it
    // stays the same instance across recompositions of DetailsSections.
    val seasonsFocus = remember { FocusRequester() }
    // Incremented on every request to focus the selected season, so repeated requests still differ
    // from the last value seen by the seasons row.
    var seasonFocusRequests by remember { mutableIntStateOf(0) }

    TvVerticalListPivotOverride {
        // All the state stays here; DetailsSections only reads it and reports clicks back. For a
        // series, the Details button bumps seasonFocusRequests, which moves focus to the selected
        // season. The hero asks for initial focus only when no deeper section is being restored.
        DetailsSections(
            success = success,
            scrollState = scrollState,
            imageUrl = heroBackdrop,
            heroFocus = heroFocus,
            requestHeroFocus = !restoring,
            isResolving = isResolving,
            onHeroPlay = { playEpisode(null) },
            onHeroDetails = { seasonFocusRequests++ },
            onOpenWatchList = { showWatchTypes = true },
            onFavorite = onFavorite,
            onLoginRequired = promptLogin,
            showRatings = canRate,
            onRate = {
                // Logged-out users are asked to sign in; signed-in users go through the
                // interaction guard.
                if (success.isLoggedIn) guardInteraction { showRating = true } else promptLogin()
            },
            showClassification = released,
            classificationFocus = classifyFocus,
            onClassify = {
                if (success.isLoggedIn) {
                    // refocusClassify is set together with showClassify, so focus returns to the
                    // classification section once the dialog closes. When guardInteraction blocks
                    // the action, both values stay unset.
                    guardInteraction {
                        refocusClassify = true
                        showClassify = true
                    }
                } else {
                    promptLogin()
                }
            },
            showInfo = hasInfo,
            runtime = runtime,
            releaseDate = releaseDate,
            onNetworkClick = onNetworkClick,
            seasonsFocus = seasonsFocus,
            seasonFocusRequest = seasonFocusRequests,
            onSelectSeason = onSelectSeason,
            onSortClick = onSortClick,
            onEpisode = { item -> expandedEpisodeId = item.id },
            onLoadMoreEpisodes = onLoadMoreEpisodes,
            onGenreClick = onGenreClick,
            onPersonClick = { credit -> onPersonClick(credit.id) },
            onPosterClick = { card -> onMediaClick(card.id, card.type) },
            onCollectionClick = onCollectionClick,
            restoreSection = initialSection,
            sectionFocus = sectionFocus,
            reentry = reentry,
        )
    }

    // The dialogs are composed after the sections, and each one shows while its own flag is true.
    // The episode dialog and its sub-dialogs also depend on expandedEpisodeId.
    if (showWatchTypes) {
        TvWatchTypePicker(
            success.watchListType,
            success.isMovie,
            { type ->
                // Picking the type that is already set sends NONE, which toggles it off.
                onWatchList(if (type == success.watchListType) WatchListType.NONE else type)
                // The picker closes after every pick, including a pick that clears the type.
                showWatchTypes = false
            },
            { showWatchTypes = false },
        )
    }
    if (showRating) {
        // The dialog opens on the user's existing rating, or on 0 when there is none. Submitting
        // and dismissing both close it.
        TvRatingDialog(
            userData?.evaluation?.rating ?: 0f,
            success.isRatingLoading,
            { rating ->
                onSubmitRating(rating)
                showRating = false
            },
            { showRating = false },
        )
    }
    if (showClassify) {
        // Starts from the user's earlier classification when userData has one, and closes on
        // submit or dismiss. Returning focus afterwards is left to the effect on showClassify.
        TvClassificationDialog(
            media.contentClassifications,
            userData?.classify,
            success.isClassificationLoading,
            { classification ->
                onSubmitClassification(classification)
                showClassify = false
            },
            { showClassify = false },
        )
    }
    if (showLogin) {
        // Confirming closes the prompt and then calls onLogin; cancelling only closes the prompt.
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

    // The episode is looked up by id in the current list on every composition, so the dialog
    // reflects the latest item, such as a changed watched state. When the episodes are not in the
    // Success state, or the list no longer holds that id, nothing is shown.
    val expandedEpisode = expandedEpisodeId?.let { id ->
        (success.episodes as? TvEpisodesState.Success)?.items?.firstOrNull { it.id == id }
    }
    if (expandedEpisode != null) {
        // The callback that calls playEpisode follows the directPlayEnabled switch. The later
        // callback clears the dialog and always calls onPlay with this episode's id.
        TvEpisodeDetailsDialog(
            expandedEpisode,
            success.isLoggedIn,
            isResolving,
            // Focus returns to the dialog only while none of its overlays is open.
            !(showEpisodeRating || showEpisodeReport || showUpsell),
            { onWatchedToggle(expandedEpisode) },
            { playEpisode(expandedEpisode.episode) },
            {
                if (success.isLoggedIn) {
                    // Rating an episode needs a login and also passes guardInteraction. The report
                    // callback below checks the login only.
                    guardInteraction { showEpisodeRating = true }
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
                expandedEpisodeId = null
                onPlay(media.id, success.mediaType.type, expandedEpisode.id)
            },
            { expandedEpisodeId = null },
            heroBackdrop,
            success.hideBackdrops,
            success.hideOverview,
        )
        // The sub-dialogs sit inside the expandedEpisode check, so they disappear along with the
        // details dialog.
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
            // reasons.first() is the preselected option, so reportReasons must return at least one
            // option, because first() throws on an empty list.
            val reasons = reportReasons(success.mediaType, false)
            TvOptionDialog(
                stringResource(R.string.report_dialog_title),
                reasons,
                reasons.first(),
                { option: TvReportOption -> option.label },
                { option ->
                    onReportEpisode(expandedEpisode, option)
                    showEpisodeReport = false
                },
                { showEpisodeReport = false },
            )
        }
    }
    // Set by a NeedsPremium event, so this dialog can appear over the episode dialog or on its
    // own. Upgrading closes it and then calls onUpgrade.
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

/**
 * The scrolling column of sections: hero, ratings, classification, info, seasons and episodes,
 * languages, other names, credits, related, recommendations and collections. Each section records
 * itself in [reentry] when it takes focus; the one matching [restoreSection] gets [sectionFocus].
 */
@Composable
private fun DetailsSections(
    success: TvMediaDetailsUiState.Success,
    scrollState: ScrollState,
    imageUrl: String?,
    heroFocus: FocusRequester,
    requestHeroFocus: Boolean,
    isResolving: Boolean,
    onHeroPlay: () -> Unit,
    onHeroDetails: () -> Unit,
    onOpenWatchList: () -> Unit,
    onFavorite: () -> Unit,
    onLoginRequired: () -> Unit,
    showRatings: Boolean,
    onRate: () -> Unit,
    showClassification: Boolean,
    classificationFocus: FocusRequester,
    onClassify: () -> Unit,
    showInfo: Boolean,
    runtime: Int?,
    releaseDate: String?,
    onNetworkClick: (Int, String) -> Unit,
    seasonsFocus: FocusRequester,
    seasonFocusRequest: Int,
    onSelectSeason: (Season) -> Unit,
    onSortClick: () -> Unit,
    onEpisode: (TvEpisodeItem) -> Unit,
    onLoadMoreEpisodes: () -> Unit,
    onGenreClick: (Genre) -> Unit,
    onPersonClick: (MediaCredit) -> Unit,
    onPosterClick: (TvPosterCard) -> Unit,
    onCollectionClick: (CollectionItem, Int) -> Unit,
    restoreSection: Int,
    sectionFocus: FocusRequester,
    reentry: TvDetailsReentry,
) {
    // section() binds the restore target, its focus requester and reentry in one place, so each
    // call site passes only the section id.
    val media = success.media
    fun section(id: TvDetailsSectionId): Modifier =
        Modifier.detailsSection(restoreSection, sectionFocus, reentry, id)

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The hero takes 80% of the available height, or stays unbounded when the height is.
        val heroHeight = if (constraints.hasBoundedHeight) maxHeight * 0.8f else Dp.Unspecified
        // verticalScroll measures its content with unbounded height, so heroHeight has to be read
        // from BoxWithConstraints outside the scrolling column.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            // The hero is the only section given tvScrollToTopOnFocus, and it receives the same
            // scrollState that the column uses.
            HeroSection(
                success = success,
                imageUrl = imageUrl,
                onPlayClick = onHeroPlay,
                onDetailsClick = onHeroDetails,
                onWatchTypeClick = onOpenWatchList,
                onFavoriteClick = onFavorite,
                onLoginRequired = onLoginRequired,
                onGenreClick = onGenreClick,
                primaryFocus = heroFocus,
                isPlayLoading = isResolving,
                requestInitialFocus = requestHeroFocus,
                modifier = section(TvDetailsSectionId.HERO).heightIn(min = heroHeight).tvScrollToTopOnFocus(scrollState),
            )
            // A section appears only when its condition holds. A hidden section gets no section()
            // tag, so a saved restore target that points at it finds no requester.
            if (showRatings) {
                TvRatingsSection(
                    media.rating,
                    media.globalRating,
                    media.userData?.evaluation,
                    true,
                    onRate,
                    section(TvDetailsSectionId.RATINGS),
                )
            }
            if (showClassification) {
                TvClassificationSection(
                    media.contentClassifications,
                    section(TvDetailsSectionId.CLASSIFICATION).focusRequester(classificationFocus),
                    onClassify,
                )
            }
            if (showInfo) {
                // Certifications and networks are filtered by type and default to empty lists, so
                // null fields reach the section as empty lists.
                TvInfoSection(
                    success.isMovie,
                    media.format,
                    media.source,
                    runtime,
                    media.episodesCount,
                    media.status,
                    releaseDate,
                    media.ongoing,
                    media.endDate,
                    media.certifications.orEmpty().filterIsInstance<Certification>(),
                    media.networks.orEmpty().filterIsInstance<Network>(),
                    onNetworkClick,
                    section(TvDetailsSectionId.INFO),
                )
            }
            if (success.hasEpisodes) {
                // SeasonsAndEpisodes emits its title, the seasons row and the episode area without
                // a container of its own. This Column therefore stacks them 16dp apart and carries
                // the SEASONS tag. The zero padding affects only the section title.
                Column(section(TvDetailsSectionId.SEASONS), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    SeasonsAndEpisodes(
                        success,
                        seasonsFocus,
                        seasonFocusRequest,
                        PaddingValues(0.dp),
                        onSelectSeason,
                        onSortClick,
                        onEpisode,
                        onLoadMoreEpisodes,
                        imageUrl = imageUrl,
                    )
                }
            }
            // filterIsInstance removes entries of other types, nulls included, from each list
            // before it is checked or shown.
            val languageLabels = media.languages.orEmpty().filterIsInstance<Language>().displayLabels()
            // The languages section appears only when displayLabels yields at least one label.
            if (languageLabels.isNotEmpty()) {
                TvChipsSection(stringResource(R.string.languages), languageLabels, section(TvDetailsSectionId.LANGUAGES), LanguageChipIcon)
            }
            val otherNames = media.otherNames.orEmpty().filterIsInstance<String>()
            if (otherNames.isNotEmpty()) {
                TvChipsSection(stringResource(R.string.also_known_as), otherNames, section(TvDetailsSectionId.OTHER_NAMES))
            }
            val credits = media.people.orEmpty().filterIsInstance<MediaCredit>()
            if (credits.isNotEmpty()) {
                TvCreditsSection(credits, onPersonClick, section(TvDetailsSectionId.CREDITS), Modifier.tvFocusRestorer())
            }
            val related = media.relatedMedia.orEmpty().filterIsInstance<Related>()
            if (related.isNotEmpty()) {
                // Related items are sorted by release year before mapping; the cards are kept until
                // the related list itself changes.
                val relatedCards = remember(related) {
                    // Years that are missing or not numeric sort last through Int.MAX_VALUE, and
                    // sortedBy keeps equal items in their original order. For example, years
                    // "2010", null and "1999" come out as 1999, 2010, then the item without a
                    // year.
                    related.sortedBy { it.releaseYear?.toIntOrNull() ?: Int.MAX_VALUE }.map { it.toPosterCard() }
                }
                PosterRow(stringResource(R.string.related), relatedCards, onPosterClick, section(TvDetailsSectionId.RELATED))
            }
            val recommendations = media.recommendations.orEmpty().filterIsInstance<Recommendation>()
            if (recommendations.isNotEmpty()) {
                // Recommendations that cannot become a card are dropped; input order is kept.
                val recommendationCards = remember(recommendations) { recommendations.mapNotNull { it.toPosterCardOrNull() } }
                PosterRow(stringResource(R.string.recommendations), recommendationCards, onPosterClick, section(TvDetailsSectionId.RECOMMENDATIONS))
            }
            val collections = media.collections.orEmpty().filterIsInstance<CollectionItem>()
            if (collections.isNotEmpty()) {
                CollectionsRow(collections, onCollectionClick, section(TvDetailsSectionId.COLLECTIONS))
            }
            // Leaves 48dp below the last section when the column is scrolled to the end.
            Spacer(Modifier.height(48.dp))
        }
    }
}

/**
 * Marks a details section: focus inside it records the section in [reentry], and the section
 * matching [restoreSection] carries [restoreFocus] so focus can return to it.
 */
private fun Modifier.detailsSection(
    restoreSection: Int,
    restoreFocus: FocusRequester,
    reentry: TvDetailsReentry,
    id: TvDetailsSectionId,
): Modifier =
    (if (id.ordinal == restoreSection) focusRequester(restoreFocus) else this)
        .onFocusChanged { if (it.hasFocus) reentry.section = id.ordinal }

/** Backdrop with the title, its facts, genres, overview and the action row. */
@Composable
private fun HeroSection(
    success: TvMediaDetailsUiState.Success,
    imageUrl: String?,
    onPlayClick: () -> Unit,
    onDetailsClick: () -> Unit,
    onWatchTypeClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLoginRequired: () -> Unit,
    onGenreClick: (Genre) -> Unit,
    primaryFocus: FocusRequester,
    isPlayLoading: Boolean,
    requestInitialFocus: Boolean,
    modifier: Modifier = Modifier,
) {
    val media = success.media
    // The backdrop and the gradient use matchParentSize. They therefore take the size set by the
    // text column and the caller's minimum height, not the image's own size.
    Box(modifier.fillMaxWidth()) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
        // Darkens the lower and left part so the text stays readable over the backdrop.
        Box(
            Modifier.matchParentSize().background(
                Brush.verticalGradient(0f to Color.Transparent, 1f to MaterialTheme.colorScheme.background),
            ),
        )
        // The text is anchored bottom-left and limited to 60% of the hero's width. The start
        // padding adds 48dp to DETAILS_GUTTER.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(0.6f)
                .padding(start = DETAILS_GUTTER + 48.dp, top = HERO_TOP_INSET.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = media.name,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.displaySmall,
            )
            // The subtitle, year, status and overview are each skipped when null or blank, so
            // missing facts simply shorten the column.
            media.subtitle?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleMedium)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                media.releaseYear?.takeIf { it.isNotBlank() }?.let {
                    Text(it, style = MaterialTheme.typography.labelLarge)
                }
                // The status is drawn in ONGOING_GREEN only while media.ongoing is true.
                media.status?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        it,
                        color = if (media.ongoing) ONGOING_GREEN else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
                if (media.premium) TvPremiumBadge()
            }
            // Genres of other types are dropped before the chips are built.
            TvGenreChips(media.genres.orEmpty().filterIsInstance<Genre>(), onGenreClick)
            media.overview?.takeIf { it.isNotBlank() }?.let {
                Text(
                    it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // ActionRow receives isPlayLoading and requestInitialFocus unchanged, so the Play
            // spinner follows the model's resolving state.
            ActionRow(
                success,
                onFavoriteClick,
                onWatchTypeClick,
                onDetailsClick,
                onPlayClick,
                onLoginRequired,
                primaryFocus,
                isPlayLoading = isPlayLoading,
                requestInitialFocus = requestInitialFocus,
            )
        }
    }
}

/** Icon button with a label, showing a spinner instead of the icon while [loading]. */
@Composable
private fun IconTextButton(
    @DrawableRes icon: Int,
    label: String,
    loading: Boolean,
    onClick: () -> Unit,
) {
    // The button is disabled while loading, so repeated clicks are not sent while the previous
    // request is still pending.
    Button(onClick = onClick, enabled = !loading) {
        Box(Modifier.size(20.dp), contentAlignment = Alignment.Center) {
            if (loading) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            } else {
                Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
            }
        }
        Spacer(Modifier.width(8.dp))
        Text(label)
    }
}

/** Titled row of poster cards. */
@Composable
private fun PosterRow(
    title: String,
    cards: List<TvPosterCard>,
    onClick: (TvPosterCard) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty list renders nothing, which also drops the title and the section tag passed in
    // modifier.
    if (cards.isEmpty()) return
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TvSectionTitle(title)
        TvHorizontalPivot {
            LazyRow(
                modifier = Modifier.tvFocusRestorer(),
                contentPadding = PaddingValues(horizontal = DETAILS_GUTTER),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Keys combine type and id, so a movie and a series with the same id can share a
                // row. Two cards with the same type and id would make LazyRow throw.
                items(cards, key = { card -> "${card.type}_${card.id}" }) { card ->
                    PosterCard(card, onClick = { onClick(card) })
                }
            }
        }
    }
}

/** Titled wrap of non-clickable chips. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TvChipsSection(
    title: String,
    items: List<String>,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
) {
    // When an icon is given, it is passed to every chip. The languages section passes
    // LanguageChipIcon, and other names pass none.
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TvSectionTitle(title)
        FlowRow(
            modifier = Modifier.padding(horizontal = DETAILS_GUTTER),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items.forEach { TvInfoChip(it, icon = icon) }
        }
    }
}

/** Fixed-height box under the seasons row holding a loading, error or empty message. */
@Composable
private fun EpisodeRowMessage(content: @Composable () -> Unit) {
    // The fixed 120dp height keeps the area below the seasons row the same size whichever message
    // is shown.
    Box(
        modifier = Modifier.fillMaxWidth().height(120.dp).padding(horizontal = DETAILS_GUTTER),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
private fun LoadingContent(modifier: Modifier = Modifier, text: String? = null) {
    // With a fillMaxWidth modifier, the indicator and the optional text are centred as a group
    // with 12dp between them.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically) {
        tvSmallLoadingIndicator()
        if (text != null) {
            Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun ErrorContent() = tvErrorMessage()

@Composable
private fun NoContentContent() = tvNoContentMessage()

@Composable
private fun loadingIndicator() = tvDetailsLoadingIndicator()

/**
 * Draws the seasons title, the seasons row headed by the sort pill, and the episode area chosen
 * from success.episodes. The caller's focus counter moves focus to the selected season chip, and
 * the episode row asks for more pages as it nears its end.
 */
@Composable
private fun SeasonsAndEpisodes(
    success: TvMediaDetailsUiState.Success,
    seasonsFocusRequester: FocusRequester,
    seasonFocusRequest: Int,
    contentPadding: PaddingValues,
    onSeasonSelected: (Season) -> Unit,
    onSortClick: () -> Unit,
    onEpisode: (TvEpisodeItem) -> Unit,
    onLoadMore: () -> Unit,
    episodesRow: Modifier = Modifier,
    focusedEpisodeKey: String? = null,
    imageUrl: String? = null,
) {
    TvSectionTitle(stringResource(R.string.seasons), Modifier.padding(contentPadding))
    val seasons = success.seasons
    val seasonsRowState = rememberLazyListState()
    val selectedSeasonFocusRequester = remember { FocusRequester() }
    val selectedSeasonId = success.selectedSeasonId
    // This is -1 when selectedSeasonId matches no season, and both effects below treat -1 as
    // nothing to scroll to.
    val selectedIndex = remember(seasons, selectedSeasonId) {
        seasons.indexOfFirst { it.id == selectedSeasonId }
    }

    // Each time the selected index changes, for example after picking another season, this only
    // scrolls and does not move focus.
    LaunchedEffect(selectedIndex) {
        if (selectedIndex >= 0) {
            // `+1` skips the sort pill at the head of the row.
            runCatching { seasonsRowState.scrollToItem(selectedIndex + 1) }
        }
    }

    // Brings the selected season into view and focuses it whenever a new focus request comes in.
    LaunchedEffect(seasonFocusRequest) {
        // A counter of 0, its initial value, never takes focus. The first composition therefore
        // leaves focus to the hero or to the restored section.
        if (seasonFocusRequest > 0 && selectedIndex >= 0) {
            runCatching {
                // Scrolling comes first because the selected chip may be off screen and not
                // composed, and its FocusRequester can only be used once the chip is laid out.
                // With the selected season at index 2, the row scrolls to item 3, since the sort
                // pill is item 0.
                seasonsRowState.scrollToItem(selectedIndex + 1)
                selectedSeasonFocusRequester.requestFocus()
            }
        }
    }

    TvHorizontalPivot {
        LazyRow(
            modifier = Modifier.tvFocusEntryPoint(seasonsFocusRequester),
            state = seasonsRowState,
            contentPadding = PaddingValues(horizontal = DETAILS_GUTTER),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item(key = "sort_pill") {
                TvSortPill(success.sortBy, onSortClick)
            }
            // Only the selected chip carries selectedSeasonFocusRequester. Keys use the season id,
            // so season ids must be unique.
            items(seasons, key = { season -> "season_" + season.id }) { season ->
                val selected = season.id == success.selectedSeasonId
                TvSeasonChip(
                    season = season,
                    isSelected = selected,
                    onClick = { onSeasonSelected(season) },
                    modifier = if (selected) Modifier.focusRequester(selectedSeasonFocusRequester) else Modifier,
                )
            }
        }
    }

    // Idle is shown as loading too, so the area never looks empty before the first load.
    when (val episodes = success.episodes) {
        is TvEpisodesState.Loading, is TvEpisodesState.Idle ->
            EpisodeRowMessage {
                LoadingContent(Modifier.fillMaxWidth(), text = stringResource(R.string.generic_loading))
            }
        is TvEpisodesState.Error ->
            EpisodeRowMessage { ErrorContent() }
        is TvEpisodesState.Success -> {
            // An empty page shows the no-content message and skips the load-more check, so an
            // empty season never asks for further pages.
            if (episodes.items.isEmpty()) {
                EpisodeRowMessage { NoContentContent() }
            } else {
                // The row state is created inside the non-empty Success branch. When the episodes
                // switch to Loading, that state is dropped, and the next list starts scrolled to
                // its beginning.
                val episodesRowState = rememberLazyListState()
                // Asks for more episodes once one of the last five cards is visible.
                val shouldLoadMore by remember {
                    derivedStateOf { isNearEnd(episodesRowState) }
                }
                // The effect is keyed on the derived boolean, so onLoadMore fires once each time
                // the row enters the near-end zone, not on every scroll frame while it stays
                // there.
                LaunchedEffect(shouldLoadMore) { if (shouldLoadMore) onLoadMore() }

                // The slots are rebuilt only when the episode list or hideOverview changes.
                val slots = remember(episodes.items, success.hideOverview) {
                    TvEpisodeCardSlots.of(episodes.items.map(TvEpisodeItem::episode), success.hideOverview)
                }
                TvHorizontalPivot {
                    LazyRow(
                        modifier = episodesRow.tvFocusRestorer(),
                        state = episodesRowState,
                        contentPadding = PaddingValues(horizontal = DETAILS_GUTTER),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        items(episodes.items) { item ->
                            // The hero backdrop stands in for a missing (or hidden) still.
                            TvEpisodeDetailCard(
                                episode = item.episode,
                                slots = slots,
                                onAction = { onEpisode(item) },
                                episodeMetaText = imageUrl,
                                isSelectedEpisode = success.hideBackdrops,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The check works on indexes: lastVisible is the index of the last visible item, or 0 when none is
 * visible. With 20 items, index 15 in view gives 15 >= 15 and so true. With 4 items the threshold
 * is -1, so any non-empty row returns true.
 */
private fun isNearEnd(rowState: LazyListState): Boolean {
    val lastVisible = rowState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    val total = rowState.layoutInfo.totalItemsCount
    return total > 0 && lastVisible >= total - 5
}

private fun LazyListScope.seasonsAndEpisodesItems(
    state: TvEpisodesState,
    slots: TvEpisodeCardSlots,
    onSeasonClick: (Int) -> Unit,
    selectedSeasonNumber: String?,
    success: TvMediaDetailsUiState.Success,
) {
    val episodes = state as TvEpisodesState.Success
    val ok = episodes.items
    items(
        ok,
        key = { item ->
            episodeKey(item)
        },
    ) { item ->
        TvEpisodeDetailCard(item.episode, slots, { onSeasonClick(item.id) }, isSelectedEpisode = success.hideBackdrops)
    }
    if (episodes.isLoadingMore) {
        item("episodes_loader") {
            loadingIndicator()
        }
    }
}

private fun episodeKey(item: TvEpisodeItem): Any = "episode_${item.id}"

/**
 * One clickable chip per genre, arranged in wrapping rows. TvMediaDetailsScreen turns each click
 * into the genre id, the current media type and the genre name.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TvGenreChips(
    genres: List<Genre>,
    onGenreClick: (Genre) -> Unit,
    modifier: Modifier = Modifier,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        genres.forEach { genre ->
            TvClickableChip(genre.name, { onGenreClick(genre) })
        }
    }
}

/**
 * The public entry point. Both view models default to Hilt-provided instances, and every
 * navigation leaves through the callbacks. The UI state decides between a loading indicator, a
 * retry button and the full details.
 */
@Composable
fun TvMediaDetailsScreen(
    onPlay: (mediaId: Int, mediaType: String, episodeId: Int) -> Unit,
    onLogin: () -> Unit,
    onUpgrade: () -> Unit,
    onMediaClick: (mediaId: Int, mediaType: String) -> Unit,
    onPersonClick: (personId: Int) -> Unit,
    onGenreClick: (genreId: Int, mediaType: String, title: String) -> Unit,
    onNetworkClick: (networkId: Int, title: String) -> Unit,
    onCollectionClick: (collectionId: Int, title: String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TvMediaDetailsViewModel = hiltViewModel(),
    directPlayViewModel: TvDirectPlayViewModel = hiltViewModel(),
) {
    // collectAsState keeps collecting while the screen is composed, whatever the lifecycle state.
    // This differs from the lifecycle-aware collection used for the direct-play flags.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Every message from viewModel.messages is shown as a short toast. The collector starts once
    // for the life of the screen.
    LaunchedEffect(Unit) {
        viewModel.messages.collect { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        when (val state = uiState) {
            is TvMediaDetailsUiState.Loading -> CenterBox { loadingIndicator() }
            is TvMediaDetailsUiState.Error -> CenterBox {
                // The retry button takes focus as soon as the error is shown
                val focusRequester = remember { FocusRequester() }
                LaunchedEffect(Unit) { focusRequester.requestFocus() }
                Button(
                    onClick = viewModel::load,
                    modifier = Modifier.focusRequester(focusRequester),
                ) {
                    Text(stringResource(R.string.retry))
                }
            }
            is TvMediaDetailsUiState.Success -> {
                // Adapts DetailsContent's callbacks to the view models. Episode actions pass the
                // underlying episode, a report sends option.backendValue, and a genre click adds
                // the current media type. The collection click ignores its second argument and
                // uses the item's own id and title.
                DetailsContent(
                    success = state,
                    model = directPlayViewModel,
                    onSelectSeason = { season -> viewModel.selectSeason(season.id) },
                    onSortClick = viewModel::toggleSort,
                    onLoadMoreEpisodes = viewModel::loadMoreEpisodes,
                    onLogin = onLogin,
                    onUpgrade = onUpgrade,
                    onPlay = onPlay,
                    onWatchList = viewModel::setWatchType,
                    onFavorite = viewModel::toggleFavorite,
                    onSubmitRating = viewModel::submitRating,
                    onSubmitClassification = viewModel::submitClassification,
                    onWatchedToggle = { item -> viewModel.toggleEpisodeWatched(item.episode) },
                    onRateEpisode = { item, rating -> viewModel.submitEpisodeRating(item.episode, rating) },
                    onReportEpisode = { item, option -> viewModel.reportEpisode(item.episode, option.backendValue) },
                    onMediaClick = onMediaClick,
                    onPersonClick = onPersonClick,
                    onGenreClick = { genre -> onGenreClick(genre.id, state.mediaType.type, genre.name) },
                    onNetworkClick = onNetworkClick,
                    onCollectionClick = { item, _ -> onCollectionClick(item.id, item.title) },
                )
            }
        }
    }
}

// Opens the trailer in the YouTube app, falling back to the web page.
private fun openYouTubeVideo(context: Context, videoId: String) {
    // The vnd.youtube scheme targets an installed YouTube app. When no app handles it,
    // startActivity throws ActivityNotFoundException and the web URL is tried next.
    val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoId"))
    // FLAG_ACTIVITY_NEW_TASK lets the intent start even when context is not an Activity.
    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(appIntent)
        return
    } catch (ignored: ActivityNotFoundException) {
    }
    try {
        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.youtube.com/watch?v=$videoId")
        )
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(webIntent)
    } catch (e: ActivityNotFoundException) {
        // When neither intent has a handler, the trailer click has no visible effect and only a
        // warning is logged.
        Log.w("TvMediaDetails", "No handler for the trailer on this device", e)
    }
}

/**
 * Every Related item becomes a card. A null name becomes an empty string, a blank year becomes
 * null, and the remaining flag and extra arguments are fixed values.
 */
private fun Related.toPosterCard(): TvPosterCard = TvPosterCard(
    id,
    name.orEmpty(),
    posterPath,
    type,
    false,
    false,
    null,
    releaseYear?.takeIf { it.isNotBlank() },
    null,
)

/**
 * Unlike Related, a recommendation passes its own premium flag as the fifth argument, where
 * Related passes false.
 */
private fun Recommendation.toPosterCardOrNull(): TvPosterCard? {
    // A recommendation without a type gets no card.
    val resolvedType = type?.takeIf { it.isNotBlank() } ?: return null
    return TvPosterCard(
        id,
        name.orEmpty(),
        posterPath,
        resolvedType,
        premium,
        false,
        null,
        releaseYear?.takeIf { it.isNotBlank() },
        null,
    )
}
