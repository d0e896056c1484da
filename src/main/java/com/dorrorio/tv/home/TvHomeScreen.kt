/*
 * Builds the home tab from TvHomeViewModel. The UI state flow selects a centred spinner, an error
 * panel whose retry calls loadHome, or the loaded content. The loaded content merges the feed's
 * sections with the banner, history and schedule flows into one ordered list of TvHomeRow values
 * and lays them out in a LazyColumn. Every row carries a modifier that records the last focused
 * index in saved state, and on the next entry that index gets a FocusRequester for
 * restoreHomeContentFocus. Dialogs for a QR link and a history entry are driven by local state
 * that the rows set and the dialogs clear.
 */
package com.dorrorio.tv.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import com.dorrorio.domain.model.history.History
import com.dorrorio.domain.model.home.HomeSection
import com.dorrorio.domain.model.home.HomeSectionContent
import com.dorrorio.domain.model.home.HomeStyle
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.tv.history.TvHistoryMenu
import com.dorrorio.tv.home.composables.FeaturedStateHolder
import com.dorrorio.tv.home.composables.TvContinueWatchingRow
import com.dorrorio.tv.home.composables.TvCustomBannerRow
import com.dorrorio.tv.ui.components.TvLinkQrDialog
import com.dorrorio.tv.ui.components.TvPosterCard
import com.dorrorio.tv.ui.components.toTvPosterCard
import com.dorrorio.tv.ui.components.tvCardBorder
import com.dorrorio.tv.ui.components.TvCardShape
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.tvFocusEntryPoint
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import com.playcine.smart.R
import kotlinx.coroutines.launch

/**
 * The ColumnScope receiver means this can only be called inside a Column. It lays out a circular
 * icon badge followed by a stacked title and subtitle.
 */
@Composable internal fun ColumnScope.weeklyScheduleHeader() {
    // The badge and the text block sit side by side, 14dp apart and centred vertically, inside
    // 16dp of horizontal padding.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Round, tinted badge holding the calendar icon
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.18f)),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it. The title next to it already carries the meaning.
            Icon(
                imageVector = Icons.Filled.DateRange,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }

        // The title may wrap to two lines and the subtitle is capped at one. Both ellipsize
        // instead of growing the header.
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = stringResource(R.string.episode_release_dates),
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = stringResource(R.string.upcoming),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
/**
 * The BoxScope receiver restricts this to being called inside a Box.
 */
@Composable internal fun BoxScope.errorMessage() { Text(text = stringResource(R.string.tv_error_message), style = MaterialTheme.typography.titleMedium) }
/**
 * The RowScope receiver restricts this to being called inside a Row.
 */
@Composable internal fun RowScope.retryButton() { Text(text = stringResource(R.string.retry)) }

/** Rows are keyed by their own key; the index is not part of it. */
internal fun rowKey(index: Int, row: TvHomeRow): Any = row.key

/** A poster click opens the card's title. */
internal fun onPosterSelected(onCardClick: (Int, String) -> Unit, card: TvPosterCard) = onCardClick(card.id, card.type)

/**
 * The home tab: the feed's rows (hero carousel, custom banner, continue watching, weekly schedule
 * entry and the feed's sections), a spinner while the feed loads and a retry after a failure.
 */
@Composable
fun TvHomeScreen(
    onCardClick: (Int, String) -> Unit,
    onPersonClick: (Int?) -> Unit,
    onShowMore: (String, String) -> Unit,
    onCollectionClick: (Int, String) -> Unit,
    onResumeClick: (Int, String, Int?) -> Unit,
    onShowAllHistory: () -> Unit,
    onWeeklySchedule: () -> Unit,
    onSignInRequired: () -> Unit,
    contentFocus: FocusRequester,
    topBarFocusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    focusReset: TvHomeFocusReset? = null,
    viewModel: TvHomeViewModel = hiltViewModel(),
) {
    // Each emission of the view model's state recomposes the branch below.
    val uiState by viewModel.uiState.collectAsState()
    when (val state = uiState) {
        // Loading and Error are matched by equality, without is, while Success is matched by type
        // and passed on whole.
        TvHomeUiState.Loading -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        TvHomeUiState.Error -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // errorMessage has a BoxScope receiver, so it needs this Box inside the Column.
                Box { errorMessage() }
                // The retry button takes contentFocus, so focus sent to the content lands on it;
                // pressing it calls loadHome again.
                Button(onClick = viewModel::loadHome, modifier = Modifier.focusRequester(contentFocus)) { retryButton() }
            }
        }
        is TvHomeUiState.Success -> HomeContent(
            state, viewModel, onCardClick, onPersonClick, onShowMore, onCollectionClick, onResumeClick,
            onShowAllHistory, onWeeklySchedule, onSignInRequired, contentFocus, topBarFocusRequester, focusReset, modifier,
        )
    }
}

/**
 * Renders the loaded feed. It reads four more flows from the view model, builds the row list,
 * wires up focus restoring and the top-bar reset, and owns the two dialogs opened from the rows.
 */
@Composable
private fun HomeContent(
    state: TvHomeUiState.Success,
    viewModel: TvHomeViewModel,
    onCardClick: (Int, String) -> Unit,
    onPersonClick: (Int?) -> Unit,
    onShowMore: (String, String) -> Unit,
    onCollectionClick: (Int, String) -> Unit,
    onResumeClick: (Int, String, Int?) -> Unit,
    onShowAllHistory: () -> Unit,
    onWeeklySchedule: () -> Unit,
    onSignInRequired: () -> Unit,
    contentFocus: FocusRequester,
    topBarFocusRequester: FocusRequester,
    focusReset: TvHomeFocusReset?,
    modifier: Modifier,
) {
    val history by viewModel.history.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    val scheduleEnabled by viewModel.scheduleEnabled.collectAsState()
    val customBanner by viewModel.customBanner.collectAsState()
    // Only the fact that history is empty or non-empty keys the row list below, so new entries do
    // not rebuild it; the continue-watching row reads the list itself.
    val hasHistory = history.isNotEmpty()
    // The hero sections lead; the banner, continue watching and schedule entry follow them.
    val rows = remember(state.sections, customBanner, hasHistory, scheduleEnabled) {
        // Only the leading run of featured sections counts as hero. For sections [featured,
        // featured, media, featured], the hero is the first two, and the last featured section
        // keeps its place after the media one.
        val hero = state.sections.takeWhile { it.content is HomeSectionContent.FeaturedItems }
        // The order is hero rows, then the optional banner, continue watching and schedule entry,
        // then the remaining sections.
        buildList {
            hero.forEach { add(TvHomeRow.Section(it)) }
            customBanner?.let { add(TvHomeRow.CustomBanner(it.imageUrl, it.link)) }
            if (hasHistory) add(TvHomeRow.ContinueWatching)
            if (scheduleEnabled) add(TvHomeRow.WeeklySchedule)
            // Dropping the hero count leaves every section after the leading run, so each section
            // appears exactly once.
            state.sections.drop(hero.size).forEach { add(TvHomeRow.Section(it)) }
        }
    }
    // Shared by the list, the focus restore and the reset callback, all of which scroll it.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Attached, through sectionModifier, only to the row whose index equals restoreTarget.
    val restoredSectionFocus = remember { FocusRequester() }
    // Index of the last row that held focus, or -1 when none has; it is saved, so it outlives
    // leaving home.
    val lastFocusedSection = rememberSaveable { mutableIntStateOf(-1) }
    // The row focused before leaving home is restored once when home comes back.
    val restoreTarget = remember { lastFocusedSection.intValue }
    // Read when the hero gains focus; while it is true, focusing the hero animates the list back
    // to the top. Here, only restoreHomeContentFocus receives the state itself.
    val heroScrollToTopArmed = remember { mutableStateOf(false) }
    // A non-null link opens the QR dialog; both banner clicks and carousel links set it.
    val bannerLinkTarget = remember { mutableStateOf<String?>(null) }
    // A non-null entry opens the history menu; the continue-watching secondary action sets it.
    val historyMenuTarget = remember { mutableStateOf<History?>(null) }

    // Keyed on Unit, so this runs once each time the content enters composition, after the saved
    // target has been captured.
    LaunchedEffect(Unit) {
        restoreHomeContentFocus(restoreTarget, listState, restoredSectionFocus, heroScrollToTopArmed)
    }
    // Without a reset host, no callback is installed.
    if (focusReset != null) {
        // Installs the callback on the host and clears it on dispose or when the host changes, so
        // the host is left without a callback once this list is gone.
        DisposableEffect(focusReset) {
            focusReset.onReset = {
                // Focus stays on the bar that asked; the list is back at the hero for the way down.
                scope.launch { listState.scrollToItem(0) }
            }
            onDispose { focusReset.onReset = null }
        }
    }

    TvVerticalListPivotOverride {
        LazyColumn(
            modifier = modifier.fillMaxSize().tvFocusEntryPoint(contentFocus),
            state = listState,
            contentPadding = PaddingValues(top = 96.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            // Rows are keyed by row.key, so keys must be unique across rows; the index is used
            // only for focus tracking.
            itemsIndexed(rows, key = ::rowKey) { index, row ->
                val rowModifier = sectionModifier(restoreTarget, restoredSectionFocus, lastFocusedSection, index)
                // Every branch gets the index-based row modifier, so any kind of row can be
                // recorded as last focused and restored.
                when (row) {
                    is TvHomeRow.Section -> SectionRow(
                        row.section,
                        viewModel.featuredStateHolder,
                        state.enableAutoScroll,
                        state.autoScrollDuration,
                        isLoggedIn,
                        viewModel::toggleFavorite,
                        viewModel::setWatchType,
                        onSignInRequired,
                        onCardClick,
                        onPersonClick,
                        onShowMore,
                        onCollectionClick,
                        onLinkClick = { link -> bannerLinkTarget.value = link },
                        topBarFocusRequester,
                        onHeroFocused = {
                            if (heroScrollToTopArmed.value) scope.launch { listState.animateScrollToItem(0) }
                        },
                        rowModifier,
                    )
                    is TvHomeRow.CustomBanner -> TvCustomBannerRow(
                        row.imageUrl,
                        row.link,
                        onClick = { link -> bannerLinkTarget.value = link },
                        modifier = rowModifier,
                    )
                    // Entries without a mediaId are ignored on click. An episodeId of zero or
                    // below is passed as null.
                    TvHomeRow.ContinueWatching -> TvContinueWatchingRow(
                        history = history,
                        onResume = { entry ->
                            entry.mediaId?.let { mediaId ->
                                onResumeClick(mediaId, entry.mediaType.type, entry.episodeId?.takeIf { it > 0 })
                            }
                        },
                        onSecondaryAction = { entry -> historyMenuTarget.value = entry },
                        onShowAllClick = onShowAllHistory,
                        modifier = rowModifier,
                    )
                    // The schedule card only forwards its click.
                    TvHomeRow.WeeklySchedule -> WeeklyScheduleCard(onWeeklySchedule, rowModifier)
                }
            }
        }
    }

    // Shown while a link is set; the trailing lambda clears the target, which removes the dialog.
    bannerLinkTarget.value?.let { link ->
        TvLinkQrDialog(
            stringResource(com.dorrorio.tv.R.string.tv_link_scan_message),
            link,
            link,
        ) { bannerLinkTarget.value = null }
    }
    // Shown while an entry is set; the menu receives the resume, open and deleteHistory callbacks,
    // and its trailing lambda clears the target.
    historyMenuTarget.value?.let { entry ->
        TvHistoryMenu(
            entry,
            onResumeClick,
            onCardClick,
            viewModel::deleteHistory,
        ) { historyMenuTarget.value = null }
    }
}

/** Marks the row to restore focus to and records the last row that held focus. */
private fun sectionModifier(
    restoreTarget: Int,
    restoredSectionFocus: FocusRequester,
    lastFocusedSection: MutableIntState,
    index: Int,
): Modifier =
    (if (index == restoreTarget) Modifier.focusRequester(restoredSectionFocus) else Modifier)
        .onFocusChanged { if (it.hasFocus) lastFocusedSection.intValue = index }

/**
 * Draws one feed section. A featured section becomes the hero carousel; every other kind is a
 * title over a horizontal row whose items depend on the content type.
 */
@Composable
private fun SectionRow(
    section: HomeSection,
    featuredStateHolder: FeaturedStateHolder,
    enableAutoScroll: Boolean,
    autoScrollDuration: Long,
    isLoggedIn: Boolean,
    onFavoriteClick: (Int, String) -> Unit,
    onWatchTypeSelected: (Int, String, WatchListType) -> Unit,
    onSignInRequired: () -> Unit,
    onCardClick: (Int, String) -> Unit,
    onPersonClick: (Int?) -> Unit,
    onShowMore: (String, String) -> Unit,
    onCollectionClick: (Int, String) -> Unit,
    onLinkClick: (String) -> Unit,
    topBarFocusRequester: FocusRequester,
    onHeroFocused: () -> Unit,
    modifier: Modifier,
) {
    // Copying to a local val lets the is check and the when smart-cast it.
    val content = section.content
    if (content is HomeSectionContent.FeaturedItems) {
        // The row modifier gets an extra focus listener, so focus entering anywhere in the
        // carousel reports to onHeroFocused.
        TvFeaturedCarousel(
            content.items, featuredStateHolder, enableAutoScroll, autoScrollDuration, isLoggedIn,
            onCardClick, onFavoriteClick, onWatchTypeSelected, onSignInRequired, onLinkClick, topBarFocusRequester,
            modifier.onFocusChanged { if (it.hasFocus) onHeroFocused() },
        )
        // Returning here keeps featured sections out of the titled row below.
        return
    }
    // The row modifier goes on the whole column, so focus anywhere in the row is recorded and the
    // restore requester targets it.
    Column(modifier) {
        Text(
            text = section.title,
            modifier = Modifier.padding(start = 48.dp, bottom = 12.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        // The 48dp horizontal padding lines the first card up with the title's 48dp start inset.
        LazyRow(
            modifier = Modifier.tvFocusRestorer(),
            contentPadding = PaddingValues(horizontal = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each kind uses its own key and item builders; episode keys join the item id and
            // episode id, so one title can appear with several episodes.
            when (content) {
                is HomeSectionContent.MediaItems -> {
                    // Media items are mapped to poster cards once, and the row's size and keys
                    // come from those cards.
                    val cards = content.items.map { it.toTvPosterCard() }
                    items(cards.size, posterRowItemKey({ it.id }, cards),
                        itemContent = posterRowItem(cards, section.style == HomeStyle.LANDSCAPE, onCardClick, true))
                    // Media sections open in full through their key.
                    section.key?.let { key ->
                        item(key = "show_more") {
                            // Passes the section key and title so the full list can be opened.
                            Button(onClick = { onShowMore(key, section.title) }) {
                                Text(stringResource(R.string.home_view_all))
                            }
                        }
                    }
                }
                is HomeSectionContent.EpisodeItems -> items(content.items.size,
                    episodeRowItemKey({ "${it.id}_${it.episodeId}" }, content.items),
                    itemContent = episodeRowItem(content.items, onCardClick))
                is HomeSectionContent.PeopleItems -> items(content.items.size,
                    personRowItemKey({ it.id }, content.items),
                    itemContent = personRowItem(content.items, onPersonClick))
                is HomeSectionContent.CollectionItems -> items(content.items.size,
                    collectionRowItemKey({ it.id }, content.items),
                    itemContent = collectionRowItem(content.items, onCollectionClick))
                is HomeSectionContent.FeaturedItems -> Unit
            }
        }
    }
}

/** Home entry to the weekly schedule. */
@Composable
private fun WeeklyScheduleCard(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The 48dp horizontal padding matches the start inset of section titles and rows; the 360dp
    // card is clickable as a whole.
    Surface(
        onClick = onClick,
        modifier = modifier.padding(horizontal = 48.dp).width(360.dp),
        shape = ClickableSurfaceDefaults.shape(shape = TvCardShape),
        border = tvCardBorder(TvCardShape),
    ) {
        // weeklyScheduleHeader has a ColumnScope receiver, so it needs this Column.
        Column { weeklyScheduleHeader() }
    }
}
