package com.dorrorio.tv.media.composables

import com.playcine.smart.R
import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.media.MediaCredit
import com.dorrorio.tv.media.TvScoredCategory
import com.dorrorio.tv.ui.components.TvCardBorderKt
import com.dorrorio.tv.ui.components.TvMediaPlaceholderKt
import app.core.ActionCallback
import app.core.AlignmentLambda
import app.core.Arrangements
import app.core.BaseModifier
import app.core.ButtonColorDefaults
import app.core.CardComposables
import app.core.CardShapes
import app.core.ChipComposables
import app.core.ChipContentScope
import app.core.ChipRecomposeLambda
import app.core.ChipShapes
import app.core.Color
import app.core.ColorScheme
import app.core.ColorSchemes
import app.core.ColumnPolicies
import app.core.ComposableLambdas
import app.core.ComposeHelpers
import app.core.ComposeUtils
import app.core.Composer
import app.core.ComposerImpl
import app.core.CompositeKeys
import app.core.CreditCardRecomposeLambda
import app.core.CreditComposableLambda
import app.core.FontWeight
import app.core.IconComposables
import app.core.ImageLoading
import app.core.ImageVector
import app.core.LayoutConstants
import app.core.LayoutWeightModifier
import app.core.ListHelpers
import app.core.ModifierMaterializer
import app.core.NodeFactories
import app.core.PaddingModifiers
import app.core.PathBuilder
import app.core.PlaceholderType
import app.core.ReportProblemIconCache
import app.core.ResourceHelpers
import app.core.RowPolicies
import app.core.ScreenModifier
import app.core.Shapes
import app.core.SizeModifiers
import app.core.SolidColorBrush
import app.core.Spacers
import app.core.SpacedArrangement
import app.core.StringChecks
import app.core.TextAlignment
import app.core.TextComposables
import app.core.TextContentLambda
import app.core.Typographies
import app.core.Typography
import app.core.Unit
import app.core.Updaters
import app.core.VectorBuilder
import app.core.VectorDefaults

private fun classificationSectionLambda4(
    score: Float,
    tint: Long,
    voteAction: ActionCallback?,
    categories: List<TvScoredCategory>,
    scope: ComposeHelpers,
    composer: Composer?,
    changed: Int
): Unit {
    val setModifier = LayoutConstants.setModifier
    val setCompositeKeyHash = LayoutConstants.setCompositeKeyHash
    val setLocalMap = LayoutConstants.setLocalMap
    val setMeasurePolicy = LayoutConstants.setMeasurePolicy
    val centerVertically = LayoutConstants.centerVertically
    // Bit 0 forces a run. The 0x11 test skips only when bit 0 is clear and bit 4 alone is set,
    // meaning the parameters were reported unchanged.
    val shouldRun = (changed and 0x11) != 16
    val skipFlag = changed and 1
    val n = composer as ComposerImpl
    if (n.shouldExecute(skipFlag, shouldRun)) {
        val rowPolicy = RowPolicies.rowMeasurePolicy(
            SpacedArrangement(16.0f, true, AlignmentLambda(29.toByte())),
            centerVertically,
            n,
            54
        )
        val keyHash = java.lang.Long.hashCode(n.compoundKeyHash)
        val localMap = n.currentLocalMap()
        val empty = BaseModifier.instance
        val rowModifier = ModifierMaterializer.materialize(n, empty)
        // The same four setters follow every startReusableNode. A node is created only while
        // inserting; otherwise the node already in this slot is reused and updated with the new
        // policy, locals, key hash and modifier.
        n.startReusableNode()
        val inserting = n.inserting
        val nodeFactory = NodeFactories.nodeConstructor
        if (inserting) {
            n.createNode(nodeFactory)
        } else {
            n.useNode()
        }
        Updaters.set(rowPolicy, n, setMeasurePolicy)
        Updaters.set(localMap, n, setLocalMap)
        CompositeKeys.setKeyHash(keyHash, n, setCompositeKeyHash, n)
        Updaters.set(rowModifier, n, setModifier)
        // Scores below 0.4 get the verified icon. Everything from 0.4 upward, including exactly
        // 0.4, gets the report-problem icon.
        var icon: ImageVector?
        if (score < 0.4f) {
            icon = ComposeUtils.verifiedIcon()
        } else {
            // Rounded.ReportProblem icon, built on first use and cached.
            icon = ReportProblemIconCache.reportProblem
            if (icon == null) {
                // The path uses a 24x24 viewport and is drawn in black; the caller's tint colours
                // it at draw time.
                val builder = VectorBuilder("Rounded.ReportProblem", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val defaultFillType = VectorDefaults.defaultFillType
                val fill = SolidColorBrush(Color.black)
                val path = PathBuilder()
                // The first subpath is the rounded triangle, running along y=21 from x=2.73 to
                // 21.26.
                path.moveTo(2.73f, 21.0f)
                path.horizontalLineBy(18.53f)
                path.curveBy(0.77f, 0.0f, 1.25f, -0.83f, 0.87f, -1.5f)
                path.lineBy(-9.27f, -16.0f)
                path.curveBy(-0.39f, -0.67f, -1.35f, -0.67f, -1.73f, 0.0f)
                path.lineBy(-9.27f, 16.0f)
                path.curveBy(-0.38f, 0.67f, 0.1f, 1.5f, 0.87f, 1.5f)
                path.close()
                // This is the 2x2 dot, spanning x 11..13 and y 16..18.
                path.moveTo(13.0f, 18.0f)
                path.horizontalLineBy(-2.0f)
                path.verticalLineBy(-2.0f)
                path.horizontalLineBy(2.0f)
                path.verticalLineBy(2.0f)
                path.close()
                // This is the rounded bar, spanning y 11..14 and x 11..13.
                path.moveTo(12.0f, 14.0f)
                path.curveBy(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                path.verticalLineBy(-2.0f)
                path.curveBy(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                path.reflectiveCurveBy(1.0f, 0.45f, 1.0f, 1.0f)
                path.verticalLineBy(2.0f)
                path.curveBy(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                path.close()
                VectorBuilder.addPath(builder, path.nodes, fill, 1.0f, 2, 1.0f)
                icon = builder.build()
                ReportProblemIconCache.reportProblem = icon
            }
        }
        // The icon has no content description, so screen readers skip it.
        IconComposables.icon(icon, null, SizeModifiers.size(empty, 26.0f), tint, n, 432, 0)
        val columnArrangement = SpacedArrangement(6.0f, true, AlignmentLambda(29.toByte()))
        // The weight of 1 makes the text column take all row width left after the 26dp icon and
        // the 16dp gap.
        val weight = LayoutWeightModifier(1.0f, true)
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(columnArrangement, LayoutConstants.start, n, 6)
        val columnKeyHash = java.lang.Long.hashCode(n.compoundKeyHash)
        val columnLocalMap = n.currentLocalMap()
        val columnModifier = ModifierMaterializer.materialize(n, weight)
        n.startReusableNode()
        if (n.inserting) {
            n.createNode(nodeFactory)
        } else {
            n.useNode()
        }
        Updaters.set(columnPolicy, n, setMeasurePolicy)
        Updaters.set(columnLocalMap, n, setLocalMap)
        CompositeKeys.setKeyHash(columnKeyHash, n, setCompositeKeyHash, n)
        Updaters.set(columnModifier, n, setModifier)
        val summary = classificationSummaryText(score, categories, n, 0)
        val localTypography = Typographies.localTypography
        val summaryStyle = (n.consume(localTypography) as Typography).headlineStyle
        val summaryWeight = FontWeight.semiBold
        val localColorScheme = ColorSchemes.localColorScheme
        TextComposables.text(
            summary, null, (n.consume(localColorScheme) as ColorScheme).contentColor(), 0L, summaryWeight, 0L,
            null, null, 0L, 0, false, 0, 0, null, summaryStyle, n, 196608, 0, 65498
        )
        val categoriesPolicy = RowPolicies.rowMeasurePolicy(
            SpacedArrangement(12.0f, true, AlignmentLambda(29.toByte())),
            LayoutConstants.top,
            n,
            6
        )
        val categoriesKeyHash = java.lang.Long.hashCode(n.compoundKeyHash)
        val categoriesLocalMap = n.currentLocalMap()
        val categoriesModifier = ModifierMaterializer.materialize(n, empty)
        n.startReusableNode()
        if (n.inserting) {
            n.createNode(nodeFactory)
        } else {
            n.useNode()
        }
        Updaters.set(categoriesPolicy, n, setMeasurePolicy)
        Updaters.set(categoriesLocalMap, n, setLocalMap)
        CompositeKeys.setKeyHash(categoriesKeyHash, n, setCompositeKeyHash, n)
        Updaters.set(categoriesModifier, n, setModifier)
        // An empty category list shows the community-safe label instead of a row of category
        // chips.
        if (categories.isEmpty()) {
            // Each branch has its own replace-group key. This stops the slots of one branch from
            // being reused by the other when the list becomes empty or non-empty.
            n.startReplaceGroup(1970767185)
            val safeText = ResourceHelpers.stringResource(n, R.string.community_safe)
            val safeStyle = (n.consume(localTypography) as Typography).labelStyle
            TextComposables.text(
                safeText, null, (n.consume(localColorScheme) as ColorScheme).secondaryContentColor(), 0L, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, safeStyle, n, 0, 0, 65530
            )
            n.end(false)
        } else {
            n.startReplaceGroup(1971083664)
            // At most the first three categories are shown. With five categories, only the first
            // three get a chip.
            for (category in ListHelpers.take(3, categories) as List<TvScoredCategory>) {
                val itemPolicy = RowPolicies.rowMeasurePolicy(
                    SpacedArrangement(4.0f, true, AlignmentLambda(29.toByte())),
                    centerVertically,
                    n,
                    54
                )
                val itemKeyHash = java.lang.Long.hashCode(n.compoundKeyHash)
                val itemLocalMap = n.currentLocalMap()
                val itemModifier = ModifierMaterializer.materialize(n, empty)
                n.startReusableNode()
                if (n.inserting) {
                    n.createNode(nodeFactory)
                } else {
                    n.useNode()
                }
                Updaters.set(itemPolicy, n, setMeasurePolicy)
                Updaters.set(itemLocalMap, n, setLocalMap)
                CompositeKeys.setKeyHash(itemKeyHash, n, setCompositeKeyHash, n)
                Updaters.set(itemModifier, n, setModifier)
                val categoryIcon = category.category.icon
                // Category icons use the tint at 75% alpha and labels use it at 85%, so both stay
                // a little dimmer than the main icon.
                val iconTint = Color.withAlpha(0.75f, tint)
                IconComposables.icon(categoryIcon, null, SizeModifiers.size(empty, 14.0f), iconTint, n, 432, 0)
                val label = ResourceHelpers.stringResource(n, category.category.labelRes)
                val labelStyle = (n.consume(Typographies.localTypography) as Typography).labelStyle
                TextComposables.text(
                    label, null, Color.withAlpha(0.85f, tint), 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    labelStyle, n, 0, 0, 65530
                )
                // This closes the row node of a single category item.
                n.end(true)
            }
            n.end(false)
        }
        // These two calls close the categories row and then the text column, in that order. The
        // vote row below therefore sits beside the column in the outer row.
        n.end(true)
        n.end(true)
        // The vote row is shown only when a vote action is supplied.
        if (voteAction != null) {
            n.startReplaceGroup(1036756974)
            val votePolicy = RowPolicies.rowMeasurePolicy(
                SpacedArrangement(6.0f, true, AlignmentLambda(29.toByte())),
                centerVertically,
                n,
                54
            )
            val voteKeyHash = java.lang.Long.hashCode(n.compoundKeyHash)
            val voteLocalMap = n.currentLocalMap()
            val voteModifier = ModifierMaterializer.materialize(n, empty)
            n.startReusableNode()
            if (n.inserting) {
                n.createNode(nodeFactory)
            } else {
                n.useNode()
            }
            Updaters.set(votePolicy, n, setMeasurePolicy)
            Updaters.set(voteLocalMap, n, setLocalMap)
            CompositeKeys.setKeyHash(voteKeyHash, n, setCompositeKeyHash, n)
            Updaters.set(voteModifier, n, setModifier)
            val voteIcon = ResourceHelpers.voteIcon()
            val voteColorScheme = ColorSchemes.localColorScheme
            val voteIconTint = (n.consume(voteColorScheme) as ColorScheme).contentColor()
            IconComposables.icon(voteIcon, null, SizeModifiers.size(empty, 18.0f), voteIconTint, n, 432, 0)
            val voteTitle = ResourceHelpers.stringResource(n, R.string.your_vote_title)
            val voteStyle = (n.consume(Typographies.localTypography) as Typography).bodyStyle
            val voteWeight = FontWeight.semiBold
            TextComposables.text(
                voteTitle, null, (n.consume(voteColorScheme) as ColorScheme).contentColor(), 0L, voteWeight, 0L,
                null, null, 0L, 0, false, 0, 0, null, voteStyle, n, 196608, 0, 65498
            )
            n.end(true)
            n.end(false)
        } else {
            // The empty group keeps the slot layout the same whether or not the vote row is
            // present.
            n.startReplaceGroup(1037528130)
            n.end(false)
        }
        // This closes the outer row opened at the start of this block.
        n.end(true)
    } else {
        n.skipToGroupEnd()
    }
    return Unit.instance
}

private fun classificationSectionLambda5(
    classification: ContentClassification,
    modifier: ScreenModifier?,
    voteAction: ActionCallback?,
    changed: Int,
    defaults: Int,
    composer: Composer?,
    force: Int
): Unit {
    // Setting bit 0 forces the section body to run again when this lambda restarts it.
    TvClassificationSection(
        classification,
        modifier,
        voteAction,
        composer,
        ComposeUtils.updateChangedFlags(changed or 1),
        defaults
    )
    return Unit.instance
}

/**
 * Dirty bits use one slot per parameter: text in 0x6, onClick in 0x30 and modifier in 0x180. In
 * each slot, 4 means changed and 2 means unchanged.
 */
fun TvClickableChip(
    text: String,
    onClick: ActionCallback,
    modifier: ScreenModifier?,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    val n = composer as ComposerImpl
    n.startRestartGroup(1850148925)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (n.changed(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (n.changedInstance(onClick)) 32 else 16)
    }
    // Bit 4 of defaults means the caller omitted modifier.
    val modifierDefault = defaults and 4
    var chipModifier: ScreenModifier?
    if (modifierDefault != 0) {
        // An omitted modifier is marked with both slot bits (0x180), so it is never compared.
        dirty = dirty or 0x180
        chipModifier = modifier
    } else if ((changed and 0x180) == 0) {
        chipModifier = modifier
        dirty = dirty or (if (n.changed(modifier)) 256 else 128)
    } else {
        chipModifier = modifier
    }
    // 0x93 masks bit 0 plus the low bit of each slot. A value of 146 (0x92) means all three
    // parameters are unchanged and nothing forces a run, so the body is skipped.
    if (n.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        if (modifierDefault != 0) {
            // The default is applied only inside the running branch. The restart lambda still gets
            // defaults, so it substitutes the default again.
            chipModifier = BaseModifier.instance
        }
        val shape = Shapes.chipShape()
        val shapes = ChipShapes(shape, shape, shape, shape, shape)
        val localColorScheme = ColorSchemes.localColorScheme
        ChipComposables.chip(
            onClick, chipModifier, false, shapes,
            ButtonColorDefaults.colors(
                Color.withAlpha(0.6f, (n.consume(localColorScheme) as ColorScheme).surfaceColor()),
                (n.consume(localColorScheme) as ColorScheme).contentColor(),
                (n.consume(localColorScheme) as ColorScheme).focusedContainerColor(),
                (n.consume(localColorScheme) as ColorScheme).focusedContentColor(),
                0L, 0L, 0L, 0L, n, 100663296, 240
            ),
            null, null, null, null,
            ComposableLambdas.rememberLambda(-753030338, TextContentLambda(text, 6.toByte()), n),
            n, (dirty shr 3) and 0x7e, 48, 1948
        )
    } else {
        n.skipToGroupEnd()
    }
    // endRestartGroup returns null when nothing here read observable state. In that case no
    // restart block is stored.
    val restartScope = n.endRestartGroup()
    if (restartScope != null) {
        restartScope.updateBlock = ChipRecomposeLambda(text, onClick, chipModifier, changed, defaults, 0.toByte())
    }
}

private fun clickableChipLambda0(text: String, scope: ChipContentScope, composer: Composer?, changed: Int): Unit {
    val shouldRun = (changed and 0x11) != 16
    val skipFlag = changed and 1
    val n = composer as ComposerImpl
    if (n.shouldExecute(skipFlag, shouldRun)) {
        val chipStyle = (n.consume(Typographies.localTypography) as Typography).bodyStyle
        TextComposables.text(
            text, PaddingModifiers.padding(BaseModifier.instance, 12.0f, 6.0f), 0L, 0L, null, 0L, null, null, 0L,
            2, false, 1, 0, null, chipStyle, n, 48, 3120, 55292
        )
    } else {
        n.skipToGroupEnd()
    }
    return Unit.instance
}

private fun clickableChipLambda1(
    text: String,
    onClick: ActionCallback,
    modifier: ScreenModifier?,
    changed: Int,
    defaults: Int,
    composer: Composer?,
    force: Int
): Unit {
    // Bit 0 is set so the condition in the chip can never equal 146, and the restarted call always
    // recomposes.
    TvClickableChip(text, onClick, modifier, composer, ComposeUtils.updateChangedFlags(changed or 1), defaults)
    return Unit.instance
}

/**
 * Slots are credit in 0x6, role in 0x30, onClick in 0x180 and modifier in 0xc00. Bit 8 of defaults
 * marks an omitted modifier.
 */
internal fun TvCreditCard(
    credit: MediaCredit,
    role: String?,
    onClick: ActionCallback,
    modifier: ScreenModifier?,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    val n = composer as ComposerImpl
    n.startRestartGroup(-553718551)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (n.changedInstance(credit)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (n.changed(role)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (n.changedInstance(onClick)) 256 else 128)
    }
    val modifierDefault = defaults and 8
    var cardModifier: ScreenModifier?
    if (modifierDefault != 0) {
        dirty = dirty or 0xc00
        cardModifier = modifier
    } else if ((changed and 0xc00) == 0) {
        cardModifier = modifier
        dirty = dirty or (if (n.changed(modifier)) 2048 else 1024)
    } else {
        cardModifier = modifier
    }
    // 0x493 masks bit 0 and the unchanged bit of all four slots. A value of 1170 (0x492) means
    // nothing changed, so the body is skipped.
    if (n.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        val empty = BaseModifier.instance
        if (modifierDefault != 0) {
            cardModifier = empty
        }
        // The column width equals the avatar size, so the name and role wrap within the avatar's
        // width.
        val avatarSize = CREDIT_AVATAR_SIZE
        val widthModifier = SizeModifiers.width(cardModifier, avatarSize)
        val centerHorizontally = LayoutConstants.centerHorizontally
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, centerHorizontally, n, 48)
        val keyHash = java.lang.Long.hashCode(n.compoundKeyHash)
        val localMap = n.currentLocalMap()
        val columnModifier = ModifierMaterializer.materialize(n, widthModifier)
        n.startReusableNode()
        if (n.inserting) {
            n.createNode(NodeFactories.nodeConstructor)
        } else {
            n.useNode()
        }
        Updaters.set(columnPolicy, n, LayoutConstants.setMeasurePolicy)
        Updaters.set(localMap, n, LayoutConstants.setLocalMap)
        Updaters.set(keyHash, n, LayoutConstants.setCompositeKeyHash)
        Updaters.applyKeyHash(n)
        Updaters.set(columnModifier, n, LayoutConstants.setModifier)
        val avatarModifier = SizeModifiers.size(empty, avatarSize)
        val baseCardShape = CardShapes.baseShape
        val avatarShape = Shapes.avatarShape
        // The onClick slot (bits 7..9) shifted right by 6 lands in bits 1..3, which is the card's
        // first parameter.
        CardComposables.card(
            onClick, avatarModifier, CardShapes.shapeFor(avatarShape, 6), null, null,
            TvCardBorderKt.tvCardBorder(avatarShape, n, 0, 0), null, null,
            ComposableLambdas.rememberLambda(-693059971, CreditComposableLambda(credit, 8.toByte()), n),
            n, ((dirty shr 6) and 0xe) or 0x30000030, 436
        )
        Spacers.spacer(n, SizeModifiers.height(empty, 8.0f))
        val name = credit.name
        // A credit with a null name shows an empty title rather than failing.
        val displayName = name ?: ""
        val localTypography = Typographies.localTypography
        val nameStyle = (n.consume(localTypography) as Typography).cardTitleStyle
        val nameWeight = FontWeight.semiBold
        val localColorScheme = ColorSchemes.localColorScheme
        val nameColor = (n.consume(localColorScheme) as ColorScheme).contentColor()
        TextComposables.text(
            displayName, SizeModifiers.fillMaxWidth(empty, 1.0f), nameColor, 0L, nameWeight, 0L, null,
            TextAlignment(3), 0L, 2, false, 1, 0, null, nameStyle, n, 196656, 3120, 54744
        )
        // The role line is shown only for a non-null, non-blank role. The else branch keeps an
        // empty group in its place.
        if (role != null && !StringChecks.isBlank(role)) {
            n.startReplaceGroup(939459816)
            val roleStyle = (n.consume(localTypography) as Typography).captionStyle
            val roleColor = (n.consume(localColorScheme) as ColorScheme).secondaryContentColor()
            // The role slot (bits 4..6) shifted right by 3 becomes the first-parameter slot for
            // the text call.
            TextComposables.text(
                role, SizeModifiers.fillMaxWidth(empty, 1.0f), roleColor, 0L, null, 0L, null, TextAlignment(3), 0L,
                2, false, 1, 0, null, roleStyle, n, ((dirty shr 3) and 0xe) or 0x30, 3120, 54776
            )
            n.end(false)
        } else {
            n.startReplaceGroup(939814735)
            n.end(false)
        }
        n.end(true)
    } else {
        n.skipToGroupEnd()
    }
    val restartScope = n.endRestartGroup()
    if (restartScope != null) {
        restartScope.updateBlock =
            CreditCardRecomposeLambda(credit, role, onClick, cardModifier, changed, defaults, 5.toByte())
    }
}

private fun creditCardLambda00(credit: MediaCredit, scope: ComposeHelpers, composer: Composer?, changed: Int): Unit {
    val shouldRun = (changed and 0x11) != 16
    val skipFlag = changed and 1
    val n = composer as ComposerImpl
    if (n.shouldExecute(skipFlag, shouldRun)) {
        // The same remembered placeholder is passed three times, so it is used for loading, error
        // and fallback alike.
        val placeholder = TvMediaPlaceholderKt.rememberTvPlaceholder(PlaceholderType.Person, n, 6)
        ImageLoading.asyncImage(
            credit.profilePath, credit.name, SizeModifiers.fillMaxSize, placeholder, placeholder, placeholder, n,
            299392
        )
    } else {
        n.skipToGroupEnd()
    }
    return Unit.instance
}

private fun creditCardLambda1(
    credit: MediaCredit,
    role: String?,
    onClick: ActionCallback,
    modifier: ScreenModifier?,
    changed: Int,
    defaults: Int,
    composer: Composer?,
    force: Int
): Unit {
    TvCreditCard(credit, role, onClick, modifier, composer, ComposeUtils.updateChangedFlags(changed or 1), defaults)
    return Unit.instance
}
