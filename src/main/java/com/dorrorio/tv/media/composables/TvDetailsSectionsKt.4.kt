@file:JvmName("TvDetailsSectionsKt")

package com.dorrorio.tv.media.composables

import android.content.Context
import com.playcine.smart.R
import com.dorrorio.domain.model.certifications.Certification
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.networks.Network
import com.dorrorio.tv.media.TvEpisodeItem
import app.core.AccentColors
import app.core.Action0
import app.core.AndroidLocals
import app.core.ArrangementAlignment
import app.core.BackgroundModifiers
import app.core.BaseModifier
import app.core.ChangedFlags
import app.core.ClipModifiers
import app.core.ColorPalette
import app.core.ColorSchemeLocal
import app.core.ColorValue
import app.core.ColumnContentScope
import app.core.ColumnLayout
import app.core.ComposeHelpers
import app.core.ComposeSupport
import app.core.ComposerApi
import app.core.ComposerRuntime
import app.core.EmptySlot
import app.core.Equality
import app.core.FlowContentScope
import app.core.FlowLayout
import app.core.FocusHandle
import app.core.IconVectors
import app.core.Lambda2
import app.core.Lambda3
import app.core.LayoutConstants
import app.core.MutableStateHolder
import app.core.NodeFactories
import app.core.NodeUpdater
import app.core.PaddingModifiers
import app.core.PlainShapes
import app.core.ResourceStrings
import app.core.RoundedShapes
import app.core.RowContentScope
import app.core.RowLayout
import app.core.SizeModifiers
import app.core.SpacedArrangement
import app.core.TestTags
import app.core.TextChecks
import app.core.TextLabel
import app.core.TextWeight
import app.core.TintedIcons
import app.core.TvIcons
import app.core.TvWidgets
import app.core.TypographyLocal
import app.core.TypographyStyles
import app.core.UiModifier
import app.core.UnitResult
import app.core.VectorImage

private fun `TvEpisodeDetailsDialog$lambda$6$0$1$3$0$0`(state: MutableStateHolder): UnitResult {
    `TvEpisodeDetailsDialog$lambda$3`(state, true)
    return UnitResult.INSTANCE
}

// Action buttons of the episode dialog: play, watched toggle, rate and report.
private fun `TvEpisodeDetailsDialog$lambda$6$0$1$4`(
    playPrimary: Boolean,
    playLoading: Boolean,
    focusRequester: FocusHandle,
    onPlay: Action0,
    showWatched: Boolean,
    canToggleWatched: Boolean,
    item: TvEpisodeItem,
    focusWatched: Boolean,
    onToggleWatched: Action0,
    canRate: Boolean,
    onRate: Action0,
    onReport: Action0,
    focusReport: Boolean,
    otherAction: Action0,
    episode: Episode,
    scope: FlowContentScope,
    composerArg: ComposerApi,
    changed: Int,
): UnitResult {
    // Bit 0 forces a run; otherwise the body is skipped only when the 0x11 bits equal 16 exactly.
    val shouldRun = (changed and 0x11) != 16
    val forceFlag = changed and 1
    val composer = composerArg as ComposerRuntime
    if (composer.shouldExecute(forceFlag, shouldRun)) {
        // The play button is enabled only when play is primary and nothing is loading. The same
        // playPrimary flag decides whether it takes the focus requester.
        val playEnabled = playPrimary && !playLoading
        val base: UiModifier = BaseModifier.INSTANCE
        // The play button is always emitted first. Later buttons attach the same focus requester
        // only when their own focus flag is set.
        TvWidgets.button(
            onPlay,
            TestTags.tag(if (playPrimary) ModifierOps.focusRequester(base, focusRequester) else base, "tv_episode_play"),
            playEnabled, null, null,
            ComposeSupport.rememberLambda(-1346579560, Lambda3 { rowScope: Any?, content: Any?, flags: Any? ->
                `TvEpisodeDetailsDialog$lambda$6$0$1$4$0`(playLoading, rowScope as RowContentScope, content as ComposerApi, flags as Int)
            }, composer),
            composer, 0, 4084,
        )
        // Both branches open a replace group under their own key. This keeps the slots of the
        // following buttons stable when showWatched flips.
        if (showWatched) {
            composer.startReplaceGroup(592123141)
            // While a watched-state request is in flight, the toggle is disabled so it cannot be
            // sent twice.
            val watchedEnabled = canToggleWatched && !item.isWatchLoading
            TvWidgets.button(
                onToggleWatched,
                TestTags.tag(if (focusWatched) ModifierOps.focusRequester(base, focusRequester) else base, "tv_episode_watched"),
                watchedEnabled, null, null,
                ComposeSupport.rememberLambda(-241519181, Lambda3 { rowScope: Any?, content: Any?, flags: Any? ->
                    `TvEpisodeDetailsDialog$lambda$6$0$1$4$1`(item, episode, rowScope as RowContentScope, content as ComposerApi, flags as Int)
                }, composer),
                composer, 0, 4084,
            )
            composer.end(false)
        } else {
            composer.startReplaceGroup(594010266)
            composer.end(false)
        }
        // Rating is disabled while a rating request for this item is loading.
        val rateEnabled = canRate && !item.isRatingLoading
        TvWidgets.button(
            onRate,
            TestTags.tag(base, "tv_episode_rate"),
            rateEnabled, null, null,
            ComposeSupport.rememberLambda(195457167, Lambda3 { rowScope: Any?, content: Any?, flags: Any? ->
                `TvEpisodeDetailsDialog$lambda$6$0$1$4$2`(episode, rowScope as RowContentScope, content as ComposerApi, flags as Int)
            }, composer),
            composer, 48, 4084,
        )
        TvWidgets.button(
            onReport,
            TestTags.tag(if (focusReport) ModifierOps.focusRequester(base, focusRequester) else base, "tv_episode_report"),
            false, null, null,
            `ComposableSingletons$TvDetailsSectionsKt`.INSTANCE.`getLambda$_393477360$tv`(),
            composer, 0, 4092,
        )
        composer.startReplaceGroup(596311706)
        composer.end(false)
    } else {
        composer.skipToGroupEnd()
    }
    return UnitResult.INSTANCE
}

private fun `TvEpisodeDetailsDialog$lambda$6$0$1$4$0`(
    loading: Boolean,
    scope: RowContentScope,
    composerArg: ComposerApi,
    changed: Int,
): UnitResult {
    val shouldRun = (changed and 0x11) != 16
    val forceFlag = changed and 1
    val composer = composerArg as ComposerRuntime
    if (composer.shouldExecute(forceFlag, shouldRun)) {
        DialogButtonIcon(loading, `ComposableSingletons$TvDetailsSectionsKt`.INSTANCE.`getLambda$1316989657$tv`(), composer, 48)
        TvWidgets.spacer(composer, SizeModifiers.width(BaseModifier.INSTANCE, 8.0f))
        TextLabel.text(
            ResourceStrings.string(composer, R.string.play), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070,
        )
    } else {
        composer.skipToGroupEnd()
    }
    return UnitResult.INSTANCE
}

private fun `TvEpisodeDetailsDialog$lambda$6$0$1$4$1`(
    item: TvEpisodeItem,
    episode: Episode,
    scope: RowContentScope,
    composerArg: ComposerApi,
    changed: Int,
): UnitResult {
    val shouldRun = (changed and 0x11) != 16
    val forceFlag = changed and 1
    val composer = composerArg as ComposerRuntime
    if (composer.shouldExecute(forceFlag, shouldRun)) {
        DialogButtonIcon(
            item.isWatchLoading,
            ComposeSupport.rememberLambda(1712205748, Lambda2 { content: Any?, flags: Any? ->
                `TvEpisodeDetailsDialog$lambda$6$0$1$4$1$0`(episode, content as ComposerApi, flags as Int)
            }, composer),
            composer, 48,
        )
        TvWidgets.spacer(composer, SizeModifiers.width(BaseModifier.INSTANCE, 8.0f))
        TextLabel.text(
            ResourceStrings.string(composer, if (episode.isWatched) R.string.watched else R.string.mark_as_watched),
            null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
        )
    } else {
        composer.skipToGroupEnd()
    }
    return UnitResult.INSTANCE
}

private fun `TvEpisodeDetailsDialog$lambda$6$0$1$4$1$0`(episode: Episode, composerArg: ComposerApi, changed: Int): UnitResult {
    // This content lambda has no scope argument, so the skip test uses mask 3 and expects 2.
    val shouldRun = (changed and 3) != 2
    val forceFlag = changed and 1
    val composer = composerArg as ComposerRuntime
    if (composer.shouldExecute(forceFlag, shouldRun)) {
        TvIcons.painterIcon(
            ComposeSupport.painterResource(composer, if (episode.isWatched) R.drawable.ic_watched else R.drawable.ic_eye),
            null, SizeModifiers.size(BaseModifier.INSTANCE, 20.0f), 0L, composer, 440, 8,
        )
    } else {
        composer.skipToGroupEnd()
    }
    return UnitResult.INSTANCE
}

private fun `TvEpisodeDetailsDialog$lambda$6$0$1$4$2`(
    episode: Episode,
    scope: RowContentScope,
    composerArg: ComposerApi,
    changed: Int,
): UnitResult {
    val shouldRun = (changed and 0x11) != 16
    val forceFlag = changed and 1
    val composer = composerArg as ComposerRuntime
    if (composer.shouldExecute(forceFlag, shouldRun)) {
        val icon = IconVectors.ratingIcon()
        val base = BaseModifier.INSTANCE
        TvIcons.vectorIcon(icon, null, SizeModifiers.size(base, 20.0f), 0L, composer, 432, 8)
        TvWidgets.spacer(composer, SizeModifiers.width(base, 8.0f))
        val rating = episode.rating
        var label: String? = null
        // Only a positive user rating is shown next to the label.
        var userRating: Number? = rating?.user
        // A zero or negative rating is treated the same as no rating.
        if (userRating == null || !(userRating.toFloat() > 0.0f)) {
            userRating = null
        }
        if (userRating == null) {
            composer.startReplaceGroup(-1110699246)
        } else {
            composer.startReplaceGroup(-1110699245)
            val floatValue = userRating.toFloat()
            // toInt truncates. A user rating of 7.8 gives the rate string, then " · ", then "7".
            label = ResourceStrings.string(composer, R.string.rate) + " \u00b7 " + floatValue.toInt()
        }
        composer.end(false)
        // The plain rate string is used when no positive user rating exists. The else branch opens
        // an empty group so both paths keep one group here.
        if (label == null) {
            label = ComposeHelpers.groupedString(composer, -1144204494, R.string.rate, composer, false)
        } else {
            composer.startReplaceGroup(-1144210942)
            composer.end(false)
        }
        TextLabel.text(label, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    } else {
        composer.skipToGroupEnd()
    }
    return UnitResult.INSTANCE
}

private fun `TvEpisodeDetailsDialog$lambda$7$0`(state: MutableStateHolder): UnitResult {
    `TvEpisodeDetailsDialog$lambda$3`(state, false)
    return UnitResult.INSTANCE
}

private fun `TvEpisodeDetailsDialog$lambda$8`(
    item: TvEpisodeItem,
    canPlay: Boolean,
    playLoading: Boolean,
    canToggleWatched: Boolean,
    onPlay: Action0,
    onToggleWatched: Action0,
    onRate: Action0,
    onReport: Action0,
    onDismiss: Action0,
    onSubmitRating: Action0,
    message: String?,
    showWatched: Boolean,
    showReport: Boolean,
    changed: Int,
    changed1: Int,
    defaults: Int,
    composer: ComposerApi,
    ignored: Int,
): UnitResult {
    // Setting bit 0 of changed makes the restarted call run its body instead of skipping.
    TvEpisodeDetailsDialog(
        item, canPlay, playLoading, canToggleWatched, onPlay, onToggleWatched, onRate, onReport, onDismiss,
        onSubmitRating, message, showWatched, showReport, composer, ChangedFlags.update(changed or 1),
        ChangedFlags.update(changed1), defaults,
    )
    return UnitResult.INSTANCE
}

private fun TvEpisodeRatingBadge(
    average: Float?,
    userRated: Boolean,
    modifier: UiModifier?,
    composerArg: ComposerApi,
    changed: Int,
    defaults: Int,
) {
    val composer = composerArg as ComposerRuntime
    composer.startRestartGroup(-1950112615)
    var flags: Int
    // A zero slot means the caller left the change state open. The argument is then compared here:
    // 4 means changed, 2 means the same.
    if ((changed and 6) == 0) {
        flags = (if (composer.changed(average)) 4 else 2) or changed
    } else {
        flags = changed
    }
    if ((changed and 0x30) == 0) {
        flags = flags or if (composer.changedFlag(userRated)) 32 else 16
    }
    // Bit 2 of defaults marks modifier as omitted. Its slot is then filled with 0x180, which never
    // reads as changed.
    val modifierDefault = defaults and 4
    var resolvedModifier = modifier
    if (modifierDefault != 0) {
        flags = flags or 0x180
    } else if ((changed and 0x180) == 0) {
        flags = flags or if (composer.changed(modifier)) 256 else 128
    }
    // Skips only when all three slots read "same" and bit 0 is clear. For example, 2 | 16 | 128 =
    // 146 and 0x93 & 146 = 146.
    if (composer.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
        val base = BaseModifier.INSTANCE
        // An omitted modifier resolves to the base modifier inside the body. The restart block
        // captures this resolved value.
        if (modifierDefault != 0) {
            resolvedModifier = base
        }
        val badgeModifier = PaddingModifiers.padding(
            BackgroundModifiers.background(
                ClipModifiers.clip(resolvedModifier, RoundedShapes.rounded(4.0f)),
                ColorValue.withAlpha(0.45f, ColorValue.BLACK),
                PlainShapes.RECTANGLE,
            ),
            5.0f, 2.0f,
        )
        val alignment = LayoutConstants.CENTER_VERTICALLY
        val rowPolicy = RowLayout.measurePolicy(
            SpacedArrangement(2.0f, true, ArrangementAlignment(29.toByte())), alignment, composer, 54,
        )
        val hashCode = composer.compoundKeyHash.hashCode()
        val locals = composer.currentLocals()
        val materialized = ModifierOps.materialize(composer, badgeModifier)
        // The node is created while inserting and reused otherwise. Measure policy, locals and key
        // hash are set before reconcile; the modifier is set after.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(NodeFactories.LAYOUT_NODE)
        } else {
            composer.useNode()
        }
        NodeUpdater.set(rowPolicy, composer, LayoutConstants.SET_MEASURE_POLICY)
        NodeUpdater.set(locals, composer, LayoutConstants.SET_LOCALS)
        NodeUpdater.set(hashCode, composer, LayoutConstants.SET_KEY_HASH)
        NodeUpdater.reconcile(composer)
        NodeUpdater.set(materialized, composer, LayoutConstants.SET_MODIFIER)
        // average may be null; formatRatingAverage receives it unchanged.
        val text = formatRatingAverage(average)
        val style = (composer.consume(TypographyLocal.CURRENT) as TypographyStyles).labelSmall
        val weight = TextWeight.SEMI_BOLD
        val white = ColorValue.WHITE
        TextLabel.text(text, null, white, 0L, weight, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 196992, 0, 65498)
        val icon = IconVectors.ratingIcon()
        // The star is tinted with the highlight color only when the user has rated. Otherwise it
        // matches the white text.
        val tint = if (userRated) AccentColors.HIGHLIGHT else white
        TintedIcons.icon(icon, null, SizeModifiers.size(base, 11.0f), tint, composer, 432, 0)
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    // The restart block is installed only when a scope is returned. It replays the original
    // changed and defaults values.
    if (scope != null) {
        val finalModifier = resolvedModifier
        // Re-runs the badge with the same arguments when its scope is invalidated.
        scope.updateBlock = Lambda2 { content: Any?, flags2: Any? ->
            `TvEpisodeRatingBadge$lambda$1`(average, userRated, finalModifier, changed, defaults, content as ComposerApi, flags2 as Int)
        }
    }
}

private fun `TvEpisodeRatingBadge$lambda$1`(
    average: Float?,
    userRated: Boolean,
    modifier: UiModifier?,
    changed: Int,
    defaults: Int,
    composer: ComposerApi,
    ignored: Int,
): UnitResult {
    // Bit 0 forces the body to run on restart.
    TvEpisodeRatingBadge(average, userRated, modifier, composer, ChangedFlags.update(changed or 1), defaults)
    return UnitResult.INSTANCE
}

fun TvInfoChip(
    text: String,
    modifier: UiModifier?,
    icon: VectorImage?,
    composerArg: ComposerApi,
    changed: Int,
    defaults: Int,
) {
    val composer = composerArg as ComposerRuntime
    composer.startRestartGroup(1454274215)
    var flags: Int
    if ((changed and 6) == 0) {
        flags = (if (composer.changed(text)) 4 else 2) or changed
    } else {
        flags = changed
    }
    // modifier is bit 1 of defaults and icon is bit 2. An omitted argument's slot is marked as
    // never changed.
    val modifierDefault = defaults and 2
    var resolvedModifier = modifier
    if (modifierDefault != 0) {
        flags = flags or 0x30
    } else if ((changed and 0x30) == 0) {
        flags = flags or if (composer.changed(modifier)) 32 else 16
    }
    val iconDefault = defaults and 4
    var resolvedIcon = icon
    if (iconDefault != 0) {
        flags = flags or 0x180
    } else if ((changed and 0x180) == 0) {
        flags = flags or if (composer.changed(icon)) 256 else 128
    }
    if (composer.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
        val base = BaseModifier.INSTANCE
        if (modifierDefault != 0) {
            resolvedModifier = base
        }
        // An omitted icon resolves to null, so the chip shows text only.
        if (iconDefault != 0) {
            resolvedIcon = null
        }
        val clipped = ClipModifiers.clip(resolvedModifier, RoundedShapes.pill())
        val colors = ColorSchemeLocal.CURRENT
        val chipModifier = PaddingModifiers.padding(
            BackgroundModifiers.background(
                clipped,
                ColorValue.withAlpha(0.6f, (composer.consume(colors) as ColorPalette).surfaceColor()),
                PlainShapes.RECTANGLE,
            ),
            12.0f, 6.0f,
        )
        val rowPolicy = RowLayout.measurePolicy(
            SpacedArrangement(6.0f, true, ArrangementAlignment(29.toByte())),
            LayoutConstants.CENTER_VERTICALLY, composer, 54,
        )
        val hashCode = composer.compoundKeyHash.hashCode()
        val locals = composer.currentLocals()
        val materialized = ModifierOps.materialize(composer, chipModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(NodeFactories.LAYOUT_NODE)
        } else {
            composer.useNode()
        }
        NodeUpdater.set(rowPolicy, composer, LayoutConstants.SET_MEASURE_POLICY)
        NodeUpdater.set(locals, composer, LayoutConstants.SET_LOCALS)
        NodeUpdater.set(hashCode, composer, LayoutConstants.SET_KEY_HASH)
        NodeUpdater.reconcile(composer)
        NodeUpdater.set(materialized, composer, LayoutConstants.SET_MODIFIER)
        // The icon sits in its own replace group. The text's slot position stays the same whether
        // or not an icon is present.
        if (resolvedIcon != null) {
            composer.startReplaceGroup(-282948343)
            val tint = (composer.consume(colors) as ColorPalette).secondaryContentColor()
            // Shifting flags right by 6 moves the icon's change bits into the first slot of the
            // icon call. For example, 256 becomes 4.
            TintedIcons.icon(resolvedIcon, null, SizeModifiers.size(base, 14.0f), tint, composer, ((flags shr 6) and 0xe) or 0x1b0, 0)
            composer.end(false)
        } else {
            composer.startReplaceGroup(-282732769)
            composer.end(false)
        }
        val style = (composer.consume(TypographyLocal.CURRENT) as TypographyStyles).labelLarge
        // flags and 0xe passes the text's own change bits as the first slot of the text call.
        TextLabel.text(
            text, null, (composer.consume(colors) as ColorPalette).contentColor(), 0L, null, 0L, null, null, 0L, 2,
            false, 1, 0, null, style, composer, flags and 0xe, 3120, 55290,
        )
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        val finalModifier = resolvedModifier
        val finalIcon = resolvedIcon
        scope.updateBlock = Lambda2 { content: Any?, flags2: Any? ->
            `TvInfoChip$lambda$1`(text, finalModifier, finalIcon, changed, defaults, content as ComposerApi, flags2 as Int)
        }
    }
}

private fun `TvInfoChip$lambda$1`(
    text: String,
    modifier: UiModifier?,
    icon: VectorImage?,
    changed: Int,
    defaults: Int,
    composer: ComposerApi,
    ignored: Int,
): UnitResult {
    // Bit 0 forces the body to run on restart.
    TvInfoChip(text, modifier, icon, composer, ChangedFlags.update(changed or 1), defaults)
    return UnitResult.INSTANCE
}

private fun TvInfoColumn(
    label: String,
    value: String,
    modifier: UiModifier?,
    composerArg: ComposerApi,
    changed: Int,
    defaults: Int,
) {
    val composer = composerArg as ComposerRuntime
    composer.startRestartGroup(1371833708)
    var flags: Int
    if ((changed and 6) == 0) {
        flags = (if (composer.changed(label)) 4 else 2) or changed
    } else {
        flags = changed
    }
    if ((changed and 0x30) == 0) {
        flags = flags or if (composer.changed(value)) 32 else 16
    }
    // Bit 2 of defaults marks modifier as omitted. It then resolves to the base modifier.
    val modifierDefault = defaults and 4
    var resolvedModifier = modifier
    if (modifierDefault != 0) {
        flags = flags or 0x180
    } else if ((changed and 0x180) == 0) {
        flags = flags or if (composer.changed(modifier)) 256 else 128
    }
    if (composer.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
        if (modifierDefault != 0) {
            resolvedModifier = BaseModifier.INSTANCE
        }
        val columnPolicy = ColumnLayout.measurePolicy(
            SpacedArrangement(4.0f, true, ArrangementAlignment(29.toByte())), LayoutConstants.START, composer, 6,
        )
        val hashCode = composer.compoundKeyHash.hashCode()
        val locals = composer.currentLocals()
        val materialized = ModifierOps.materialize(composer, resolvedModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(NodeFactories.LAYOUT_NODE)
        } else {
            composer.useNode()
        }
        NodeUpdater.set(columnPolicy, composer, LayoutConstants.SET_MEASURE_POLICY)
        NodeUpdater.set(locals, composer, LayoutConstants.SET_LOCALS)
        NodeUpdater.set(hashCode, composer, LayoutConstants.SET_KEY_HASH)
        NodeUpdater.reconcile(composer)
        NodeUpdater.set(materialized, composer, LayoutConstants.SET_MODIFIER)
        val typography = TypographyLocal.CURRENT
        val labelStyle = (composer.consume(typography) as TypographyStyles).titleSmall
        val weight = TextWeight.BOLD
        val colors = ColorSchemeLocal.CURRENT
        TextLabel.text(
            label, null, (composer.consume(colors) as ColorPalette).contentColor(), 0L, weight, 0L, null, null, 0L, 0,
            false, 0, 0, null, labelStyle, composer, (flags and 0xe) or 0x30000, 0, 65498,
        )
        val valueStyle = (composer.consume(typography) as TypographyStyles).bodyMedium
        // Shifting right by 3 moves value's slot (bits 4–6) into slot 0 of the second text call.
        // For example, 32 becomes 4.
        TextLabel.text(
            value, null, (composer.consume(colors) as ColorPalette).secondaryContentColor(), 0L, null, 0L, null, null,
            0L, 0, false, 0, 0, null, valueStyle, composer, (flags shr 3) and 0xe, 0, 65530,
        )
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        val finalModifier = resolvedModifier
        scope.updateBlock = Lambda2 { content: Any?, flags2: Any? ->
            `TvInfoColumn$lambda$1`(label, value, finalModifier, changed, defaults, content as ComposerApi, flags2 as Int)
        }
    }
}

private fun `TvInfoColumn$lambda$1`(
    label: String,
    value: String,
    modifier: UiModifier?,
    changed: Int,
    defaults: Int,
    composer: ComposerApi,
    ignored: Int,
): UnitResult {
    // Bit 0 forces the body to run on restart.
    TvInfoColumn(label, value, modifier, composer, ChangedFlags.update(changed or 1), defaults)
    return UnitResult.INSTANCE
}

fun TvInfoSection(
    isSeries: Boolean,
    status: String?,
    releaseDate: String?,
    runtime: Int?,
    episodeCount: Int?,
    language: String?,
    originalLanguage: String?,
    country: String?,
    certifications: List<Certification>,
    networks: List<Network>,
    onNetworkClick: Lambda2,
    modifier: UiModifier?,
    composerArg: ComposerApi,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    // changed packs ten three-bit slots starting at bit 1. changed1 holds onNetworkClick in slot 0
    // and modifier in slot 1.
    var changedFlags = changed
    val composer = composerArg as ComposerRuntime
    composer.startRestartGroup(-1867165978)
    // Each slot left at zero by the caller is resolved here. The higher of the slot's two values
    // means changed.
    if ((changed and 6) == 0) {
        changedFlags = (if (composer.changedFlag(isSeries)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        changedFlags = changedFlags or if (composer.changed(status)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        changedFlags = changedFlags or if (composer.changed(releaseDate)) 256 else 128
    }
    if ((changed and 0xc00) == 0) {
        changedFlags = changedFlags or if (composer.changed(runtime)) 2048 else 1024
    }
    if ((changed and 0x6000) == 0) {
        changedFlags = changedFlags or if (composer.changed(episodeCount)) 16384 else 8192
    }
    if ((changed and 0x30000) == 0) {
        changedFlags = changedFlags or if (composer.changed(language)) 131072 else 65536
    }
    if ((0x180000 and changed) == 0) {
        changedFlags = changedFlags or if (composer.changed(originalLanguage)) 1048576 else 524288
    }
    if ((changed and 0xc00000) == 0) {
        changedFlags = changedFlags or if (composer.changed(country)) 8388608 else 4194304
    }
    if ((changed and 0x6000000) == 0) {
        // When the caller sets the slot's top bit (0x8000000), the list is compared by instance
        // instead of by equality.
        val certificationsChanged =
            if ((changed and 0x8000000) == 0) composer.changed(certifications) else composer.changedInstance(certifications)
        changedFlags = changedFlags or if (certificationsChanged) 67108864 else 33554432
    }
    if ((changed and 0x30000000) == 0) {
        // The same rule applies to networks, using top bit 0x40000000.
        val networksArgChanged =
            if ((changed and 0x40000000) == 0) composer.changed(networks) else composer.changedInstance(networks)
        changedFlags = changedFlags or if (networksArgChanged) 536870912 else 268435456
    }
    var changedFlags1: Int
    if ((changed1 and 6) == 0) {
        changedFlags1 = changed1 or if (composer.changedInstance(onNetworkClick)) 4 else 2
    } else {
        changedFlags1 = changed1
    }
    // modifier is omitted when bit 11 of defaults is set, its position in the parameter list.
    val modifierDefault = defaults and 0x800
    if (modifierDefault != 0) {
        changedFlags1 = changedFlags1 or 0x30
    } else if ((changed1 and 0x30) == 0) {
        changedFlags1 = changedFlags1 or if (composer.changed(modifier)) 32 else 16
    }
    val resolvedModifier: UiModifier?
    // Skipped only when no argument changed.
    if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x12492493) != 306783378 || (changedFlags1 and 0x13) != 18)) {
        resolvedModifier = if (modifierDefault != 0) BaseModifier.INSTANCE else modifier
        val context = composer.consume(AndroidLocals.CONTEXT) as Context
        // Computed once per composition and handed to the flow content with both language values.
        val sameLanguage = Equality.areEqual(language, originalLanguage)
        // The filtered list is rebuilt when the networks slot reads 0x20000000 (changed). It is
        // also rebuilt when the slot's top bit is set and changed(networks) reports a difference.
        val networksChanged = (changedFlags and 0x70000000) == 536870912 ||
            (changedFlags and 0x40000000) != 0 && composer.changed(networks)
        // Networks without a name are left out; the filtered list is remembered per networks list.
        var remembered = composer.rememberedValue()
        // The marker means nothing has been remembered yet, so the first composition always builds
        // the list.
        if (networksChanged || remembered === EmptySlot.MARKER) {
            val filtered = ArrayList<Network>()
            remembered = filtered
            for (network in networks) {
                // Networks with a blank name are dropped. An all-blank or empty input leaves an
                // empty list.
                if (!TextChecks.isBlank(network.name)) {
                    filtered.add(network)
                }
            }
            composer.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val namedNetworks = remembered as List<Network>
        TvDetailsPanel_Ks3TJJE(
            resolvedModifier, namedNetworks.isEmpty(), null, null, null,
            ComposeSupport.rememberLambda(-2000212852, Lambda3 { columnScope: Any?, content: Any?, flags: Any? ->
                `TvInfoSection$lambda$1`(
                    certifications, namedNetworks, onNetworkClick, releaseDate, status, runtime, isSeries, context,
                    episodeCount, country, language, sameLanguage, originalLanguage,
                    columnScope as ColumnContentScope, content as ComposerApi, flags as Int,
                )
            }, composer),
            composer, ((changedFlags1 shr 3) and 0xe) or 0x30000, 28,
        )
    } else {
        composer.skipToGroupEnd()
        // When skipped, the unresolved modifier is kept so the restart block replays the caller's
        // argument.
        resolvedModifier = modifier
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        val finalModifier = resolvedModifier
        scope.updateBlock = Lambda2 { content: Any?, flags2: Any? ->
            `lambda$made$2`(
                isSeries, status, releaseDate, runtime, episodeCount, language, originalLanguage, country,
                certifications, networks, onNetworkClick, finalModifier, changed, changed1, defaults,
                content as ComposerApi, flags2 as Int,
            )
        }
    }
}

private fun `TvInfoSection$lambda$1`(
    certifications: List<Certification>,
    networks: List<Network>,
    onNetworkClick: Lambda2,
    releaseDate: String?,
    status: String?,
    runtime: Int?,
    isSeries: Boolean,
    context: Context,
    episodeCount: Int?,
    country: String?,
    language: String?,
    sameLanguage: Boolean,
    originalLanguage: String?,
    scope: ColumnContentScope,
    composerArg: ComposerApi,
    changed: Int,
): UnitResult {
    val shouldRun = (changed and 0x11) != 16
    val forceFlag = changed and 1
    val composer = composerArg as ComposerRuntime
    if (composer.shouldExecute(forceFlag, shouldRun)) {
        // Items are spaced 48 apart horizontally and 16 between lines.
        FlowLayout.flowRow(
            SizeModifiers.fillMaxWidth(BaseModifier.INSTANCE, 1.0f),
            SpacedArrangement(48.0f, true, ArrangementAlignment(29.toByte())),
            SpacedArrangement(16.0f, true, ArrangementAlignment(29.toByte())),
            null, 0, 0,
            ComposeSupport.rememberLambda(-1919850127, Lambda3 { flowScope: Any?, content: Any?, flags: Any? ->
                `lambda$made$7`(
                    releaseDate, status, runtime, isSeries, context, episodeCount, country, language, sameLanguage,
                    originalLanguage, flowScope as FlowContentScope, content as ComposerApi, flags as Int,
                )
            }, composer),
            composer, 1573302, 56,
        )
        val certificatesLabel = ResourceStrings.string(composer, R.string.certificates)
        val certificationNames = ArrayList<String>()
        // Null and blank certification strings are skipped. TvLabelledChips may therefore receive
        // an empty list.
        for (item in certifications) {
            var certification = item.certification
            if (certification == null || TextChecks.isBlank(certification)) {
                certification = null
            }
            if (certification != null) {
                certificationNames.add(certification)
            }
        }
        TvLabelledChips(certificatesLabel, certificationNames, composer, 0)
        // networks here is the already filtered list, so every chip has a non-blank name.
        TvNetworkChips(ResourceStrings.string(composer, R.string.networks), networks, onNetworkClick, composer, 0)
    } else {
        composer.skipToGroupEnd()
    }
    return UnitResult.INSTANCE
}
