/*
 * Draws one Home list row: invoke is given a lazy item scope and an index, looks the row up in
 * items and picks a composable by row kind. The callbacks and state holders are captured once in
 * the constructor and passed on to the row composables. Rows write back only through the mutable
 * states: bannerLinkTarget receives a focused banner's link, and historyMenuTarget receives a
 * history entry whose menu was opened. Every row kind gets the same section modifier, built from
 * the restore target, the restored-section focus requester and the last focused section.
 */
package com.dorrorio.tv.home

import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.dorrorio.domain.model.history.History
import com.dorrorio.tv.home.composables.FeaturedStateHolder
import com.dorrorio.tv.home.composables.TvContinueWatchingRow
import com.dorrorio.tv.home.composables.TvCustomBannerRow

private class TvHomeItemContent(
    private val items: List<TvHomeRow>,
    private val featuredStateHolder: FeaturedStateHolder,
    private val enableAutoScroll: Boolean,
    private val autoScrollDuration: Long,
    private val onPlayClick: (Int, Int?) -> Unit,
    private val isLoggedIn: Boolean,
    private val onFavoriteClick: (Int, String) -> Unit,
    private val onWatchTypeSelected: (Int, String, Int?) -> Unit,
    private val onSignInRequired: () -> Unit,
    private val onCardClick: (Int, String) -> Unit,
    private val onPersonClick: (Int?) -> Unit,
    private val onShowMore: (String, String) -> Unit,
    private val onCollectionClick: (Int, String) -> Unit,
    private val topBarFocusRequester: FocusRequester,
    private val listState: LazyListState,
    private val pivotSpec: BringIntoViewSpec,
    private val history: List<History>,
    private val onResumeClick: (Int, String, Int?) -> Unit,
    private val onShowAllHistory: () -> Unit,
    private val onWeeklySchedule: () -> Unit,
    private val restoreTarget: Int,
    private val restoredSectionFocus: FocusRequester,
    private val lastFocusedSection: MutableIntState,
    private val heroScrollToTopArmed: MutableState<Boolean>,
    private val bannerLinkTarget: MutableState<String?>,
    private val historyMenuTarget: MutableState<History?>,
) {
    /**
     * Must run during composition, and index must lie inside items, or the lookup below throws.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Built from this row's index together with the shared restore and focus state, and handed
        // unchanged to whichever row composable is chosen below.
        val sectionModifier = sectionModifier(
            restoreTarget = restoreTarget,
            restoredSectionFocus = restoredSectionFocus,
            lastFocusedSection = lastFocusedSection,
            index = index,
        )
        // heroScrollToTopArmed is read as a plain value during composition, so Section rows
        // recompose when it flips. Section and CustomBanner rows both report a focused banner's
        // link into the same bannerLinkTarget.
        when (item) {
            is TvHomeRow.Section -> SectionRow(
                scope,
                item.section,
                featuredStateHolder,
                enableAutoScroll,
                autoScrollDuration,
                onPlayClick,
                isLoggedIn,
                onFavoriteClick,
                onWatchTypeSelected,
                onSignInRequired,
                onCardClick,
                onPersonClick,
                onShowMore,
                onCollectionClick,
                topBarFocusRequester,
                listState,
                heroScrollToTopArmed.value,
                pivotSpec,
                onBannerFocused = { link -> bannerLinkTarget.value = link },
                sectionModifier,
            )

            is TvHomeRow.CustomBanner -> TvCustomBannerRow(
                item.imageUrl,
                item.link,
                onBannerFocused = { link -> bannerLinkTarget.value = link },
                sectionModifier,
            )

            // Clicks on entries without a mediaId are dropped. episodeId is forwarded only when
            // positive: 12 stays 12, while 0 or a negative value becomes null. The menu click only
            // stores the entry in historyMenuTarget.
            TvHomeRow.ContinueWatching -> TvContinueWatchingRow(
                items = history,
                onCardClick = { entry ->
                    entry.mediaId?.let { mediaId ->
                        onResumeClick(
                            mediaId,
                            entry.mediaType.type,
                            entry.episodeId?.takeIf { it > 0 },
                        )
                    }
                },
                onMenuClick = { entry -> historyMenuTarget.value = entry },
                onShowAllClick = onShowAllHistory,
                modifier = sectionModifier,
            )

            // The weekly schedule row receives only its callback and the section modifier.
            TvHomeRow.WeeklySchedule -> WeeklyScheduleCard(
                onWeeklySchedule,
                sectionModifier,
            )
        }
    }
}
