package com.dorrorio.tv.media

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.playcine.smart.R
import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.evaluation.Evaluation
import com.dorrorio.domain.model.media.Recommendation
import com.dorrorio.domain.model.media.Related
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.domain.model.rating.GlobalRating
import com.dorrorio.domain.model.rating.Rating
import com.dorrorio.tv.media.composables.TvDetailsSectionsKt
import com.dorrorio.tv.play.TvDirectPlayEvent
import com.dorrorio.tv.play.TvDirectPlayViewModel
import com.dorrorio.tv.ui.components.TvPosterCard
import com.dorrorio.tv.ui.focus.TvFocusKt
import app.core.ActivityResultHolder
import app.core.BaseModifier
import app.core.ChipIcon
import app.core.ClassificationCallback
import app.core.ClickCallback
import app.core.CollectionSizes
import app.core.ColumnPolicies
import app.core.ComposableLambdas
import app.core.ComposerDefaults
import app.core.ConstraintsMath
import app.core.ConstraintsScope
import app.core.ConstraintsScopeImpl
import app.core.CoroutineLauncher
import app.core.DualStateAction
import app.core.EmptyMarker
import app.core.EpisodesListState
import app.core.FocusHandle
import app.core.IndexStateAction
import app.core.LaunchScope
import app.core.LayoutKeys
import app.core.LayoutPolicy
import app.core.LocalsMap
import app.core.Media
import app.core.Modifiers
import app.core.MutableValueHolder
import app.core.NoArgAction
import app.core.NodeConstructors
import app.core.NodeUpdater
import app.core.RatingCallback
import app.core.ResourceStrings
import app.core.ScreenDensity
import app.core.ScreenModifier
import app.core.ScrollPosition
import app.core.Sizing
import app.core.SortComparator
import app.core.SortedCollections
import app.core.SpacedArrangement
import app.core.Spacers
import app.core.SpacingAlignment
import app.core.StateFlagAction
import app.core.StateProducer
import app.core.TopicsBase
import app.core.TripleCallback
import app.core.UiComposer
import app.core.UiComposerImpl
import app.core.UnitValue
import app.core.UserMediaState
import app.core.ValueCallback
import app.core.ValueCallbackAdapter

/**
 * The action runs only when the state allows interaction. Otherwise a short toast is shown and the
 * action is dropped, not queued.
 */
private fun `DetailsContent$lambda$0$0`(success: TvMediaDetailsUiState.Success, context: Context, action: NoArgAction): UnitValue {
    if (success.getCanInteract()) action.invoke()
    else Toast.makeText(context, R.string.community_interactions_restricted, Toast.LENGTH_SHORT).show()
    return UnitValue.instance
}

private fun `DetailsContent$lambda$10`(state: MutableValueHolder<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun `DetailsContent$lambda$13`(state: MutableValueHolder<Boolean>): Boolean {
    return state.getValue()
}

internal fun `DetailsContent$lambda$14`(state: MutableValueHolder<Boolean>, value: Boolean) {
    state.setValue(value)
}

private fun `DetailsContent$lambda$17`(state: MutableValueHolder<Boolean>): Boolean {
    return state.getValue()
}

private fun `DetailsContent$lambda$18`(state: MutableValueHolder<Boolean>, value: Boolean) {
    state.setValue(value)
}

private fun `DetailsContent$lambda$19$0`(state: MutableValueHolder<Boolean>): UnitValue {
    `DetailsContent$lambda$18`(state, true)
    return UnitValue.instance
}

private fun `DetailsContent$lambda$21`(state: MutableValueHolder<Int?>): Int? {
    return state.getValue()
}

private fun `DetailsContent$lambda$22`(state: MutableValueHolder<Int?>, value: Int?) {
    state.setValue(value)
}

private fun `DetailsContent$lambda$23`(state: StateProducer<Boolean>): Boolean {
    return state.getValue()
}

private fun `DetailsContent$lambda$24`(state: StateProducer<Boolean>): Boolean {
    return state.getValue()
}

private fun `DetailsContent$lambda$26`(state: MutableValueHolder<Boolean>): Boolean {
    return state.getValue()
}

internal fun `DetailsContent$lambda$27`(state: MutableValueHolder<Boolean>, value: Boolean) {
    state.setValue(value)
}

private fun `DetailsContent$lambda$29`(state: MutableValueHolder<Boolean>): Boolean {
    return state.getValue()
}

private fun `DetailsContent$lambda$3`(state: MutableValueHolder<Boolean>): Boolean {
    return state.getValue()
}

private fun `DetailsContent$lambda$30`(state: MutableValueHolder<Boolean>, value: Boolean) {
    state.setValue(value)
}

private fun `DetailsContent$lambda$32`(state: MutableValueHolder<Boolean>): Boolean {
    return state.getValue()
}

private fun `DetailsContent$lambda$33`(state: MutableValueHolder<Boolean>, value: Boolean) {
    state.setValue(value)
}

private fun `DetailsContent$lambda$35`(state: MutableValueHolder<TvDirectPlayEvent.StreamResolved?>): TvDirectPlayEvent.StreamResolved? {
    return state.getValue()
}

internal fun `DetailsContent$lambda$36`(state: MutableValueHolder<TvDirectPlayEvent.StreamResolved?>, resolved: TvDirectPlayEvent.StreamResolved?) {
    state.setValue(resolved)
}

private fun `DetailsContent$lambda$38`(state: MutableValueHolder<TvDirectPlayEvent.EmbedResolved?>): TvDirectPlayEvent.EmbedResolved? {
    return state.getValue()
}

internal fun `DetailsContent$lambda$39`(state: MutableValueHolder<TvDirectPlayEvent.EmbedResolved?>, resolved: TvDirectPlayEvent.EmbedResolved?) {
    state.setValue(resolved)
}

private fun `DetailsContent$lambda$4`(state: MutableValueHolder<Boolean>, value: Boolean) {
    state.setValue(value)
}

/**
 * Only an OK result (-1, Activity.RESULT_OK) is acted on. A cancelled or any other result code
 * returns without playing anything.
 */
private fun `DetailsContent$lambda$42$0`(model: TvDirectPlayViewModel, result: ActivityResultHolder): UnitValue {
    val resultCode = result.resultCode
    val done = UnitValue.instance
    if (resultCode != -1) return done
    val intent: Intent? = result.data
    if (intent != null) {
        // A missing extra reads as 0, and any id of 0 or below counts as no next episode. For
        // example, an extra of 57 makes the view model play episode 57, while a result without the
        // extra plays nothing.
        var episodeId: Int? = intent.getIntExtra("tv_player_next_episode_id", 0)
        if (episodeId <= 0) episodeId = null
        if (episodeId != null) model.play(episodeId)
    }
    return done
}

/**
 * With direct play on, the view model plays the episode and the pending episode is left unchanged.
 * Otherwise the pending episode is cleared first, and onPlay gets the media id, the media type
 * string and the episode id, which may be null.
 */
private fun `DetailsContent$lambda$46$0`(model: TvDirectPlayViewModel, onPlay: TripleCallback, media: Media, success: TvMediaDetailsUiState.Success, directPlayState: StateProducer<Boolean>, pendingEpisodeState: MutableValueHolder<Int?>, episodeId: Int?): UnitValue {
    if (`DetailsContent$lambda$24`(directPlayState)) {
        model.play(episodeId)
    } else {
        `DetailsContent$lambda$22`(pendingEpisodeState, null)
        onPlay.invoke(media.id, success.getMediaType().getType(), episodeId)
    }
    return UnitValue.instance
}

/**
 * This returns a new TvDetailsReentry on every call.
 */
private fun `DetailsContent$lambda$48$0`(): TvDetailsReentry {
    return TvDetailsReentry()
}

private fun `DetailsContent$lambda$54`(state: MutableValueHolder<Int>): Int {
    return state.getValue()
}

private fun `DetailsContent$lambda$55`(state: MutableValueHolder<Int>, value: Int) {
    state.setValue(value)
}

/**
 * The coroutine on episodesListState is launched before the counter goes up. The counter reaches
 * SeasonsAndEpisodes as clickCount, so every press hands it a new value, even when the same
 * control is pressed again.
 */
private fun `DetailsContent$lambda$57$0`(scope: LaunchScope, episodesListState: EpisodesListState, clickCountState: MutableValueHolder<Int>): UnitValue {
    CoroutineLauncher.launch(scope, null, null, `TvMediaDetailsScreenKt$DetailsContent$onEpisodesClick$1$1$1`(episodesListState, null), 3)
    `DetailsContent$lambda$55`(clickCountState, `DetailsContent$lambda$54`(clickCountState) + 1)
    return UnitValue.instance
}

private fun `DetailsContent$lambda$58`(scrollState: ScrollPosition, heroDisabled: Boolean, success: TvMediaDetailsUiState.Success, imageUrl: String?, onPlay: TripleCallback, onTrailerClick: NoArgAction, onShareClick: NoArgAction, onLoginRequired: NoArgAction, onHeroAction: ValueCallback, showRatings: Boolean, media: Media, guardInteraction: ValueCallback, showClassification: Boolean, classificationFocus: FocusHandle, showInfo: Boolean, runtime: Int?, infoLabel: String?, onInfoClick: ClickCallback, seasonsFocus: FocusHandle, episodesListState: EpisodesListState, onEpisodeClick: ValueCallback, onSeasonsAction: NoArgAction, onEpisodesAction: NoArgAction, onCreditClick: ValueCallback, onPosterClick: ClickCallback, onCollectionClick: ClickCallback, heroBusyState: StateProducer<Boolean>, sectionIndex: Int, sectionFocus: FocusHandle, reentry: TvDetailsReentry, watchListMenuState: MutableValueHolder<Boolean>, ratingDialogState: MutableValueHolder<Boolean>, classificationRequestedState: MutableValueHolder<Boolean>, classificationDialogState: MutableValueHolder<Boolean>, episodesClickCount: MutableValueHolder<Int>, pendingEpisodeState: MutableValueHolder<Int?>, composer: UiComposer, changedFlags: Int): UnitValue {
    // When the low two bits equal 2 the body may be skipped. Any other value, or bit 0 passed as
    // forceFlag, makes shouldExecute run it.
    val shouldRender = (changedFlags and 3) != 2
    val forceFlag = changedFlags and 1
    val composerImpl = composer as UiComposerImpl
    if (composerImpl.shouldExecute(forceFlag, shouldRender)) {
        TopicsBase.constraintsBox(Sizing.fillMaxSize, null, false,
            ComposableLambdas.composableLambda(1559401499, TripleCallback { scope, innerComposer, innerChanged ->
                `DetailsContent$lambda$58$0`(scrollState, heroDisabled, success, imageUrl, onPlay, onTrailerClick, onShareClick, onLoginRequired, onHeroAction, showRatings, media, guardInteraction, showClassification, classificationFocus, showInfo, runtime, infoLabel, onInfoClick, seasonsFocus, episodesListState, onEpisodeClick, onSeasonsAction, onEpisodesAction, onCreditClick, onPosterClick, onCollectionClick, heroBusyState, sectionIndex, sectionFocus, reentry, watchListMenuState, ratingDialogState, classificationRequestedState, classificationDialogState, episodesClickCount, pendingEpisodeState, scope as ConstraintsScope, innerComposer as UiComposer, innerChanged as Int)
            }, composerImpl), composerImpl, 3078, 6)
    } else {
        composerImpl.skipToGroupEnd()
    }
    return UnitValue.instance
}

private fun `DetailsContent$lambda$58$0`(scrollState: ScrollPosition, heroDisabled: Boolean, success: TvMediaDetailsUiState.Success, imageUrl: String?, onPlay: TripleCallback, onTrailerClick: NoArgAction, onShareClick: NoArgAction, onLoginRequired: NoArgAction, onHeroAction: ValueCallback, showRatings: Boolean, media: Media, guardInteraction: ValueCallback, showClassification: Boolean, classificationFocus: FocusHandle, showInfo: Boolean, runtime: Int?, infoLabel: String?, onInfoClick: ClickCallback, seasonsFocus: FocusHandle, episodesListState: EpisodesListState, onEpisodeClick: ValueCallback, onSeasonsAction: NoArgAction, onEpisodesAction: NoArgAction, onCreditClick: ValueCallback, onPosterClick: ClickCallback, onCollectionClick: ClickCallback, heroBusyState: StateProducer<Boolean>, sectionIndex: Int, sectionFocus: FocusHandle, reentry: TvDetailsReentry, watchListMenuState: MutableValueHolder<Boolean>, ratingDialogState: MutableValueHolder<Boolean>, classificationRequestedState: MutableValueHolder<Boolean>, classificationDialogState: MutableValueHolder<Boolean>, episodesClickCount: MutableValueHolder<Int>, pendingEpisodeState: MutableValueHolder<Int?>, scope: ConstraintsScope, composer: UiComposer, changedFlags: Int): UnitValue {
    var flags = changedFlags
    // When the caller left the scope bits (mask 6) unset, they are filled in here: 4 if the
    // constraints scope changed, 2 if it is the same.
    if ((flags and 6) == 0) {
        flags = flags or (if ((composer as UiComposerImpl).changed(scope)) 4 else 2)
    }
    // 0x13 is 0b10011 and 18 is 0b10010. The body is skipped only when bit 0 is clear and bits 1
    // and 4 are set. Any other combination, including a changed scope, runs it again.
    val shouldRender = (flags and 0x13) != 18
    val forceFlag = flags and 1
    val composerImpl = composer as UiComposerImpl
    if (composerImpl.shouldExecute(forceFlag, shouldRender)) {
        val constraintsScope = scope as ConstraintsScopeImpl
        val density: ScreenDensity = constraintsScope.density
        val constraints = constraintsScope.constraints
        // The hero takes 80% of the available height, or stays unbounded when the height is.
        val heroHeight = (if (ConstraintsMath.hasBoundedHeight(constraints)) density.toDp(ConstraintsMath.maxHeight(constraints)) else Float.POSITIVE_INFINITY) * 0.8f
        val columnModifier: ScreenModifier = Modifiers.verticalScroll(Sizing.fillMaxSize, scrollState, true)
        val measurePolicy: LayoutPolicy = ColumnPolicies.columnPolicy(SpacedArrangement(28.0f, true, SpacingAlignment(29.toByte())), LayoutKeys.startAlignment, composerImpl, 6)
        val keyHash = composerImpl.compoundKeyHash.hashCode()
        val locals: LocalsMap = composerImpl.currentLocals()
        val materialized: ScreenModifier = Modifiers.materialize(composerImpl, columnModifier)
        // On the first composition a new layout node is created. On later passes the existing node
        // is reused, and only its measure policy, locals, key hash and modifier are set again.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(NodeConstructors.layoutNode)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.set(measurePolicy, composerImpl, LayoutKeys.setMeasurePolicy)
        NodeUpdater.set(locals, composerImpl, LayoutKeys.setLocals)
        NodeUpdater.set(keyHash, composerImpl, LayoutKeys.setKeyHash)
        NodeUpdater.reconcile(composerImpl)
        NodeUpdater.set(materialized, composerImpl, LayoutKeys.setModifier)
        val heroBusy = `DetailsContent$lambda$23`(heroBusyState)
        val heroEnabled = !heroDisabled
        val heroModifier: ScreenModifier = TvFocusKt.tvScrollToTopOnFocus(Sizing.heightIn(`DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.HERO), heroHeight, 0.0f, 2), scrollState, composerImpl, 0)
        // This action is built only while the slot is empty and is never rebuilt, so it keeps the
        // first watchListMenuState it was given.
        var cachedMenuAction = composerImpl.rememberedValue()
        val empty: EmptyMarker = ComposerDefaults.empty
        if (cachedMenuAction === empty) {
            cachedMenuAction = StateFlagAction(watchListMenuState, 29.toByte())
            composerImpl.updateRememberedValue(cachedMenuAction)
        }
        val onOpenWatchList = cachedMenuAction as NoArgAction
        // Unlike the menu action, this adapter is rebuilt whenever onHeroAction changes, so the
        // hero never keeps calling a replaced callback.
        val heroActionChanged = composerImpl.changed(onHeroAction)
        var cachedHeroAction = composerImpl.rememberedValue()
        if (heroActionChanged || cachedHeroAction === empty) {
            cachedHeroAction = ValueCallbackAdapter(onHeroAction, 7.toByte())
            composerImpl.updateRememberedValue(cachedHeroAction)
        }
        val onHeroActionClear = cachedHeroAction as NoArgAction
        val successStable = TvMediaDetailsUiState.Success.`$stable`
        HeroSection(success, imageUrl, onPlay, onTrailerClick, onOpenWatchList, onShareClick, onLoginRequired, onHeroActionClear, heroModifier, heroBusy, heroEnabled, composerImpl, successStable or 0x186000, 0, 0)
        // Each branch opens and closes its own replace group with a distinct key, including the
        // empty else branch. Turning a section on or off therefore keeps the groups of later
        // sections in place.
        if (showRatings) {
            composerImpl.startReplaceGroup(1738992962)
            val rating: Rating? = media.rating
            val globalRating: GlobalRating? = media.globalRating
            val userState: UserMediaState? = media.userState
            val evaluation: Evaluation? = userState?.evaluation
            // The rating callback captures success, so it is rebuilt whenever the success instance
            // or guardInteraction changes. Keeping the old callback would read login state from a
            // stale success.
            val inputsChanged = composerImpl.changedInstance(success) or composerImpl.changed(guardInteraction)
            var onRate = composerImpl.rememberedValue()
            if (inputsChanged || onRate === empty) {
                val callback = RatingCallback(success, guardInteraction, onLoginRequired, ratingDialogState, 0.toByte())
                composerImpl.updateRememberedValue(callback)
                onRate = callback
            }
            TvDetailsSectionsKt.TvRatingsSection(rating, globalRating, evaluation, true, onRate as NoArgAction, `DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.RATINGS), composerImpl, 3072, 0)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1739695453)
            composerImpl.end(false)
        }
        if (showClassification) {
            composerImpl.startReplaceGroup(1739861799)
            val classification: ContentClassification? = media.classification
            val classificationModifier: ScreenModifier = Modifiers.focusRequester(`DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.CLASSIFICATION), classificationFocus)
            // The classification callback captures the same values, so it follows the same rebuild
            // rule as the rating callback.
            val inputsChanged = composerImpl.changedInstance(success) or composerImpl.changed(guardInteraction)
            var onClassify = composerImpl.rememberedValue()
            if (inputsChanged || onClassify === empty) {
                val callback = ClassificationCallback(success, guardInteraction, onLoginRequired, classificationRequestedState, classificationDialogState)
                composerImpl.updateRememberedValue(callback)
                onClassify = callback
            }
            TvDetailsSectionsKt.TvClassificationSection(classification, classificationModifier, onClassify as NoArgAction, composerImpl, 0, 0)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1740774749)
            composerImpl.end(false)
        }
        if (showInfo) {
            composerImpl.startReplaceGroup(1740827232)
            TvDetailsSectionsKt.TvInfoSection(success.isMovie(), media.status, media.releaseDate, runtime, media.originalTitle, infoLabel, media.budget, media.revenue, media.genres, media.productionCompanies, onInfoClick, `DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.INFO), composerImpl, 0, 0, 0)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1741500893)
            composerImpl.end(false)
        }
        if (success.getHasEpisodes()) {
            composerImpl.startReplaceGroup(1741573278)
            val clickCount: Int = `DetailsContent$lambda$54`(episodesClickCount)
            var onEpisodeSelect = composerImpl.rememberedValue()
            // This action is created once and then reused. It writes the chosen value into
            // pendingEpisodeState.
            if (onEpisodeSelect === empty) {
                onEpisodeSelect = IndexStateAction(pendingEpisodeState, 15.toByte())
                composerImpl.updateRememberedValue(onEpisodeSelect)
            }
            SeasonsAndEpisodes(success, seasonsFocus, clickCount, episodesListState, onEpisodeClick, onSeasonsAction, onEpisodeSelect as ValueCallback, onEpisodesAction, `DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.SEASONS), imageUrl, composerImpl, successStable or 0x180030, 0)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1742556381)
            composerImpl.end(false)
        }
        val languages = media.spokenLanguages
        val collections = media.collections
        val credits = media.credits
        val alternativeTitles = media.alternativeTitles
        val recommendations = media.recommendations
        val related = media.related
        val languageLabels: List<String> = TvDetailsSectionsKt.displayLabels(languages)
        // The languages section appears only when displayLabels yields at least one label. A
        // non-empty raw language list is not enough.
        if (!languageLabels.isEmpty()) {
            composerImpl.startReplaceGroup(1742706018)
            val languagesTitle: String = ResourceStrings.load(composerImpl, R.string.languages)
            val languageChipIcon: ChipIcon = TvDetailsSectionsKt.getLanguageChipIcon()
            TvDetailsSectionsKt.TvChipsSection(languagesTitle, languageLabels, `DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.LANGUAGES), languageChipIcon, composerImpl, 0, 0)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1742995837)
            composerImpl.end(false)
        }
        if (!alternativeTitles.isEmpty()) {
            composerImpl.startReplaceGroup(1743057155)
            TvDetailsSectionsKt.TvChipsSection(ResourceStrings.load(composerImpl, R.string.also_known_as), alternativeTitles, `DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.OTHER_NAMES), null, composerImpl, 0, 8)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1743328157)
            composerImpl.end(false)
        }
        if (!credits.isEmpty()) {
            composerImpl.startReplaceGroup(1743385259)
            TvDetailsSectionsKt.TvCreditsSection(credits, onCreditClick, null, TvFocusKt.tvFocusRestorer(`DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.CREDITS)), composerImpl, 0, 4)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1743648573)
            composerImpl.end(false)
        }
        if (!related.isEmpty()) {
            composerImpl.startReplaceGroup(1743720369)
            val relatedTitle: String = ResourceStrings.load(composerImpl, R.string.related)
            val relatedChanged = composerImpl.changed(related)
            var relatedCards = composerImpl.rememberedValue()
            if (relatedChanged || relatedCards === empty) {
                // Related items are sorted before mapping, and the card list is cached until the
                // related list itself changes. sizeOrDefault gives the initial capacity and falls
                // back to 10 when the size is not known.
                val sorted = SortedCollections.sortedWith(related, SortComparator(19.toByte())) as Iterable<Related>
                val cards = ArrayList<TvPosterCard>(CollectionSizes.sizeOrDefault(sorted, 10))
                for (item in sorted) {
                    cards.add(toPosterCard(item))
                }
                composerImpl.updateRememberedValue(cards)
                relatedCards = cards
            }
            PosterRow(relatedTitle, relatedCards as List<TvPosterCard>, onPosterClick, `DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.RELATED), composerImpl, 0, 0)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1744254685)
            composerImpl.end(false)
        }
        if (!recommendations.isEmpty()) {
            composerImpl.startReplaceGroup(1744326667)
            val recommendationsTitle: String = ResourceStrings.load(composerImpl, R.string.recommendations)
            val recommendationsChanged = composerImpl.changed(recommendations)
            var recommendationCards = composerImpl.rememberedValue()
            // Recommendations that toPosterCardOrNull cannot turn into a card are dropped. The row
            // can therefore show fewer cards than items, or none, even though the list is not
            // empty. Input order is kept, unlike the sorted related row.
            if (recommendationsChanged || recommendationCards === empty) {
                val cards = ArrayList<TvPosterCard>()
                recommendationCards = cards
                val iterator = recommendations.iterator()
                while (iterator.hasNext()) {
                    val card: TvPosterCard? = toPosterCardOrNull(iterator.next() as Recommendation)
                    if (card != null) cards.add(card)
                }
                composerImpl.updateRememberedValue(recommendationCards)
            }
            PosterRow(recommendationsTitle, recommendationCards as List<TvPosterCard>, onPosterClick, `DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.RECOMMENDATIONS), composerImpl, 0, 0)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1744774493)
            composerImpl.end(false)
        }
        if (!collections.isEmpty()) {
            composerImpl.startReplaceGroup(1744836524)
            CollectionsRow(collections, onCollectionClick, `DetailsContent$section`(sectionIndex, sectionFocus, reentry, TvDetailsSectionId.COLLECTIONS), composerImpl, 0, 0)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1745098877)
            composerImpl.end(false)
        }
        // A fixed 48 spacer is added after the last section.
        Spacers.spacer(composerImpl, Sizing.height(BaseModifier.instance, 48.0f))
        // This closes the node group opened by startReusableNode. Unlike the section groups, it
        // passes true.
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    return UnitValue.instance
}

private fun `DetailsContent$lambda$58$0$0$0$0`(state: MutableValueHolder<Boolean>): UnitValue {
    `DetailsContent$lambda$4`(state, true)
    return UnitValue.instance
}

/**
 * This passes null to the hero callback.
 */
private fun `DetailsContent$lambda$58$0$0$1$0`(callback: ValueCallback): UnitValue {
    callback.invoke(null)
    return UnitValue.instance
}

/**
 * Logged-out users are sent to onLoginRequired. For logged-in users, an action that sets the
 * rating dialog flag is handed to guardInteraction instead of running directly.
 */
private fun `DetailsContent$lambda$58$0$0$2$0`(success: TvMediaDetailsUiState.Success, guardInteraction: ValueCallback, onLoginRequired: NoArgAction, ratingDialogState: MutableValueHolder<Boolean>): UnitValue {
    if (success.isLoggedIn()) guardInteraction.invoke(StateFlagAction(ratingDialogState, 28.toByte()))
    else onLoginRequired.invoke()
    return UnitValue.instance
}

private fun `DetailsContent$lambda$58$0$0$2$0$0`(state: MutableValueHolder<Boolean>): UnitValue {
    `DetailsContent$lambda$7`(state, true)
    return UnitValue.instance
}

/**
 * This uses the same login gate as the rating callback. The wrapped action sets both the requested
 * flag and the dialog flag.
 */
private fun `DetailsContent$lambda$58$0$0$3$0`(success: TvMediaDetailsUiState.Success, guardInteraction: ValueCallback, onLoginRequired: NoArgAction, requestedState: MutableValueHolder<Boolean>, dialogState: MutableValueHolder<Boolean>): UnitValue {
    if (success.isLoggedIn()) guardInteraction.invoke(DualStateAction(requestedState, dialogState, 4.toByte()))
    else onLoginRequired.invoke()
    return UnitValue.instance
}

/**
 * This marks the classification as requested and opens its dialog. Neither dialog callback below
 * resets the requested flag.
 */
private fun `DetailsContent$lambda$58$0$0$3$0$0`(requestedState: MutableValueHolder<Boolean>, dialogState: MutableValueHolder<Boolean>): UnitValue {
    `DetailsContent$lambda$14`(requestedState, true)
    `DetailsContent$lambda$10`(dialogState, true)
    return UnitValue.instance
}

private fun `DetailsContent$lambda$58$0$0$4$0`(state: MutableValueHolder<Int?>, value: Int): UnitValue {
    `DetailsContent$lambda$22`(state, value)
    return UnitValue.instance
}

/**
 * Picking the type that is already set sends NONE, which toggles it off. Any other type is sent as
 * is. The menu flag is cleared afterwards in both cases.
 */
private fun `DetailsContent$lambda$59$0`(callback: ValueCallback, success: TvMediaDetailsUiState.Success, menuState: MutableValueHolder<Boolean>, type: WatchListType): UnitValue {
    callback.invoke(if (type == success.getWatchListType()) WatchListType.NONE else type)
    `DetailsContent$lambda$4`(menuState, false)
    return UnitValue.instance
}

private fun `DetailsContent$lambda$6`(state: MutableValueHolder<Boolean>): Boolean {
    return state.getValue()
}

private fun `DetailsContent$lambda$60$0`(state: MutableValueHolder<Boolean>): UnitValue {
    `DetailsContent$lambda$4`(state, false)
    return UnitValue.instance
}

/**
 * The rating value is forwarded first, and only then is the rating dialog flag cleared.
 */
private fun `DetailsContent$lambda$61$0`(callback: ValueCallback, state: MutableValueHolder<Boolean>, value: Float): UnitValue {
    callback.invoke(value)
    `DetailsContent$lambda$7`(state, false)
    return UnitValue.instance
}

private fun `DetailsContent$lambda$62$0`(state: MutableValueHolder<Boolean>): UnitValue {
    `DetailsContent$lambda$7`(state, false)
    return UnitValue.instance
}

/**
 * The chosen values are forwarded before the dialog flag is cleared. The requested flag keeps its
 * value.
 */
private fun `DetailsContent$lambda$63$0`(callback: ValueCallback, state: MutableValueHolder<Boolean>, map: Map<*, *>): UnitValue {
    callback.invoke(map)
    `DetailsContent$lambda$10`(state, false)
    return UnitValue.instance
}

private fun `DetailsContent$lambda$64$0`(state: MutableValueHolder<Boolean>): UnitValue {
    `DetailsContent$lambda$10`(state, false)
    return UnitValue.instance
}

/**
 * The flag is cleared before the action runs, so it is already false while the action executes.
 */
private fun `DetailsContent$lambda$65$0`(action: NoArgAction, state: MutableValueHolder<Boolean>): UnitValue {
    `DetailsContent$lambda$18`(state, false)
    action.invoke()
    return UnitValue.instance
}

private fun `DetailsContent$lambda$66$0`(state: MutableValueHolder<Boolean>): UnitValue {
    `DetailsContent$lambda$18`(state, false)
    return UnitValue.instance
}

private fun `DetailsContent$lambda$68$0`(callback: ValueCallback, item: TvEpisodeItem): UnitValue {
    callback.invoke(item.getEpisode())
    return UnitValue.instance
}
