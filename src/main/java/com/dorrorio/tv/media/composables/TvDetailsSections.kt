/*
 * Renders the detail-screen sections for a title on a TV layout: credit rows, info and ratings
 * panels, the community classification panel, season and sort pills, episode cards and the episode
 * details dialog. Most panels are built on TvDetailsPanel, which draws the rounded, bordered
 * container and decides whether it takes clicks, only focus, or neither. Small private formatters
 * turn domain values into display strings through string and plural resources, and the cards and
 * the dialog share them so both show the same labels. The episode dialog works out one primary
 * button from the episode's availability and attaches a single FocusRequester to exactly that
 * button.
 */
package com.dorrorio.tv.media.composables

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.HowToVote
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.icons.rounded.ReportProblem
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import com.playcine.smart.R
import com.dorrorio.domain.model.certifications.Certification
import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.EpisodeAvailabilityState
import com.dorrorio.domain.model.evaluation.Evaluation
import com.dorrorio.domain.model.language.Language
import com.dorrorio.domain.model.media.MediaCredit
import com.dorrorio.domain.model.networks.Network
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import com.dorrorio.domain.model.rating.GlobalRating
import com.dorrorio.domain.model.rating.Rating
import com.dorrorio.domain.model.serie.Season
import com.dorrorio.tv.media.CLASSIFICATION_VISIBLE_THRESHOLD
import com.dorrorio.tv.media.TvEpisodeItem
import com.dorrorio.tv.media.TvScoredCategory
import com.dorrorio.tv.media.classificationSeverityRes
import com.dorrorio.tv.media.classificationStatusColor
import com.dorrorio.tv.media.scoredCategories
import com.dorrorio.tv.ui.components.EpisodeBadgeRow
import com.dorrorio.tv.ui.components.EpisodeBadgeSlot
import com.dorrorio.tv.ui.components.TvCardShape
import com.dorrorio.tv.ui.components.TvDialogSurface
import com.dorrorio.tv.ui.components.TvReadMoreDialog
import com.dorrorio.tv.ui.components.TvReadMoreText
import com.dorrorio.tv.ui.components.episodeStillUrl
import com.dorrorio.tv.ui.components.rememberTvPlaceholder
import com.dorrorio.tv.ui.components.tvCardBorder
import com.dorrorio.tv.ui.focus.TvHorizontalPivot
import app.core.RatingAccentColor
import app.core.TvPlaceholderKind
import app.core.findRatingProvider
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Start inset shared by section titles, department labels, credit rows and detail panels, so
 * changing it shifts all of them together.
 */
val DETAILS_GUTTER: Dp = 0.dp

val LanguageChipIcon: ImageVector = Icons.Outlined.Person

// Builds the community summary: safe for family at low severity, otherwise lists the flagged categories.
@Composable
private fun classificationSummaryText(
    severity: Float,
    categories: List<TvScoredCategory>,
): String =
    when {
        // Severity is the first scored category's score, as passed by TvClassificationSection. At
        // or below 0.3 the family-safe text wins, whatever the categories list holds.
        severity <= 0.3f -> stringResource(R.string.community_safe_family)
        // Reached only when severity is above 0.3 and no category reached the visible threshold,
        // because the only caller filters categories by that threshold first.
        categories.isEmpty() -> stringResource(R.string.community_not_suitable)
        else -> {
            // map is an inline function, so the composable stringResource may be called inside its
            // lambda. The labels keep the order of categories.
            val labels = categories.map { stringResource(it.category.labelRes) }
            val joined =
                when (labels.size) {
                    1 -> labels[0]
                    2 -> stringResource(R.string.format_two_items, labels[0], labels[1])
                    else -> stringResource(R.string.format_multiple_items, labels[0], labels[1])
                }
            // The joined labels and the severity wording from classificationSeverityRes fill the
            // "contains" template.
            stringResource(
                R.string.community_contains,
                joined,
                stringResource(classificationSeverityRes(severity)),
            )
        }
    }

/**
 * Maps a department key, already trimmed and lowercased by TvCreditsSection, to a heading. Three
 * keys have translated strings. Any other key is shown with its first character upper-cased, so
 * "production" becomes "Production". The empty key never reaches this function because
 * TvCreditsSection drops it first.
 */
@Composable
private fun departmentLabel(department: String): String =
    when (department) {
        "directing" -> stringResource(R.string.department_directing)
        "cast" -> stringResource(R.string.cast)
        "writing" -> stringResource(R.string.department_writing)
        else -> department.replaceFirstChar { it.uppercaseChar() }
    }

// Prefers the native name, then the English name, then the ISO code; blank labels are skipped.
fun List<Language>.displayLabels(): List<String> =
    mapNotNull { language ->
        language.name?.takeIf { it.isNotBlank() }
            ?: language.englishName?.takeIf { it.isNotBlank() }
            ?: language.iso?.takeIf { it.isNotBlank() }
    }

/**
 * Heading of the episode dialog. A non-blank number and the name are joined by " - ", as in "5 -
 * Pilot". A blank number gives only the name, and a null name with number 5 gives "5 - ".
 */
@Composable
private fun episodeDialogTitle(episode: Episode): String {
    val number = episode.formattedEpisodeNumber.takeIf { it.isNotBlank() }
    val name = episode.name ?: ""
    // takeIf turns a blank number into null, so the blank case falls to the name-only branch.
    return if (number != null) "$number - $name" else name
}

/**
 * Builds the one-line metadata of an episode from its availability text and its runtime, joined by
 * a middle dot. A released episode with an air date and 42 minutes gives the air date, the dot,
 * then the runtime string filled with 42.
 */
@Composable
private fun episodeMetadataLabel(episode: Episode): String {
    // The when has no else branch, so it must cover every EpisodeAvailabilityState. A new state
    // therefore needs its own branch here.
    val availability =
        when (episode.availabilityState) {
            // Scheduled episodes get the release-on text only when an air date exists. A null or
            // blank date yields null, and that part is dropped.
            EpisodeAvailabilityState.SCHEDULED ->
                episode.airDate
                    ?.takeIf { it.isNotBlank() }
                    ?.let { stringResource(R.string.episode_releases_on, it) }
            // Early-available episodes show a fixed text and ignore the air date.
            EpisodeAvailabilityState.AVAILABLE_EARLY -> stringResource(R.string.episode_available_early)
            // Released episodes show the raw air-date string, with no reformatting.
            EpisodeAvailabilityState.RELEASED -> episode.airDate?.takeIf { it.isNotBlank() }
        }
    val runtime =
        episode.runtimeMinutes?.let { stringResource(R.string.episode_runtime_minutes, it) }
    // listOfNotNull drops the missing parts, so the result is an empty string when neither part is
    // known. The dialog then hides the line, while the card still reserves its single line.
    return listOfNotNull(availability, runtime).joinToString(" \u00b7 ")
}

/**
 * Builds the label drawn on the card still. A positive season number uses the season/episode
 * format, so season 2 and number "5" give season_episode_format(2, "5"). A null season or season 0
 * uses the episode-only format. A blank number returns "", and the card then skips the label.
 */
@Composable
private fun episodeNumberLabel(episode: Episode): String {
    val number = episode.formattedEpisodeNumber
    if (number.isBlank()) return ""
    val season = episode.seasonNumber
    return if (season != null && season > 0) {
        stringResource(R.string.season_episode_format, season, number)
    } else {
        stringResource(R.string.episode_title, number)
    }
}

/**
 * Converts a runtime in minutes into localized plural strings. 135 gives 2 hours and 15 minutes,
 * with the two parts joined by a space. 120 gives only the hours part because the minutes are 0,
 * and 45 gives only the minutes part. A null runtime gives an empty string.
 */
fun formatMovieDuration(
    context: Context,
    runtime: Int?,
): String {
    if (runtime == null) return ""
    val hours = runtime / 60
    val minutes = runtime % 60
    if (hours > 0 && minutes > 0) {
        val hoursText = context.resources.getQuantityString(R.plurals.duration_hours, hours, hours)
        val minutesText = context.resources.getQuantityString(R.plurals.duration_minutes, minutes, minutes)
        return "$hoursText $minutesText"
    }
    // This branch also handles runtime 0, which renders as the zero-minute plural.
    // infoSectionContent never passes 0, because it checks for a positive duration first.
    if (hours == 0) {
        return context.resources.getQuantityString(R.plurals.duration_minutes, minutes, minutes)
    }
    return context.resources.getQuantityString(R.plurals.duration_hours, hours, hours)
}

// Clamps to 0..10 and truncates to at most two decimals with a '.' separator.
fun formatRatingAverage(average: Float?): String {
    // Null is shown as 0. Worked cases: 12.3 clamps to "10", 7.456 truncates to "7.45", and 8.0
    // prints "8", because '#' digits drop trailing zeros.
    val clamped = (average ?: 0f).coerceIn(0f, 10f)
    // A fixed English locale with a '.' separator keeps the output the same on any device locale,
    // so a comma separator never appears.
    val symbols = DecimalFormatSymbols(Locale.ENGLISH).apply { decimalSeparator = '.' }
    val format = DecimalFormat("##.##", symbols).apply { roundingMode = RoundingMode.DOWN }
    // Formatted from the Float's own digits: widened to a Double, 8.4f is 8.3999996 and would give "8.39".
    return format.format(clamped.toString().toBigDecimal())
}

// Uses the known provider label, else the upper-cased provider, else the generic caption; appends the vote count.
@Composable
private fun globalRatingCaption(rating: GlobalRating?): String {
    // For an unknown provider "abc" with 1200 votes, the caption is "ABC (", then the votes string
    // filled with 1200, then ")". A null rating gives only the generic caption.
    val label =
        findRatingProvider(rating?.provider)?.label
            ?: rating?.provider?.takeIf { it.isNotBlank() }?.uppercase(Locale.ROOT)
            ?: stringResource(R.string.global_rating)
    val count = rating?.count ?: 0
    // A count of zero, a negative count or a missing count leaves the label without the bracketed
    // vote text.
    if (count <= 0) return label
    return "$label (${stringResource(R.string.global_rating_votes, count)})"
}

private val CREDIT_DEPARTMENT_ORDER = emptyList<String>()

/**
 * Draws one titled section with a heading and a horizontal row of credit cards for each
 * department. A card click passes the clicked credit back to the caller.
 */
@Composable
internal fun TvCreditsSection(
    credits: List<MediaCredit>,
    onCreditClick: (MediaCredit) -> Unit,
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier
) {
    // Groups credits by a normalized key: trimmed and lowercased, with a null department turned
    // into "". So " Cast " and "cast" fall into one group. The map is recomputed only when the
    // credits list instance changes.
    val creditsByDepartment =
        remember(credits) {
            credits
                .groupBy { it.department.orEmpty().trim().lowercase() }
        }
    val departments =
        remember(creditsByDepartment) {
            // Departments named in CREDIT_DEPARTMENT_ORDER come first, in that order. Every other
            // non-empty key follows in the order groupBy first met it. The empty key, meaning
            // credits with no department, never gets a row.
            CREDIT_DEPARTMENT_ORDER.filter { it in creditsByDepartment } +
                creditsByDepartment.keys.filter {
                    it.isNotEmpty() && it !in CREDIT_DEPARTMENT_ORDER
                }
        }
    // When no department remains, nothing is drawn, not even the section title.
    if (departments.isEmpty()) return
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        TvSectionTitle(stringResource(R.string.credits))
        for (department in departments) {
            val items = creditsByDepartment[department].orEmpty()
            // Only the "cast" key uses character names as the role line. Every other department
            // shows the credit's job.
            val treatAsCast = department == "cast"
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    text = departmentLabel(department),
                    modifier = Modifier.padding(start = DETAILS_GUTTER),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                TvHorizontalPivot {
                    LazyRow(
                        modifier = contentModifier,
                        contentPadding = PaddingValues(horizontal = DETAILS_GUTTER),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Keys must be unique within a lazy row. Each key joins the department,
                        // the person id, and the job or character name, so one person credited
                        // twice in a department with different roles gets two distinct keys.
                        items(
                            items = items,
                            key = { credit ->
                                "${department}_${credit.id}_${credit.job ?: credit.characterName ?: ""}"
                            }
                        ) { credit ->
                            TvCreditCard(credit, if (treatAsCast) credit.characterName else credit.job, { onCreditClick(credit) })
                        }
                    }
                }
            }
        }
    }
}

/**
 * Rounded translucent container used by the info, ratings and classification sections. The only
 * focus feedback is the border: it is thin and muted at rest, and thicker and primary-coloured
 * while focused. An action makes the panel clickable. Otherwise the focused flag decides whether
 * it can take focus at all.
 */
@Composable
internal fun TvDetailsPanel(
    modifier: Modifier = Modifier,
    focused: Boolean = true,
    onAction: (() -> Unit)? = null,
    containerColor: Color? = null,
    borderColor: Color? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // clickable or focusable uses this interaction source, so isFocused tracks the panel's own
    // focus. When neither is attached, isFocused stays false and the border stays at 1dp.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(16.dp)
    val background = containerColor ?: MaterialTheme.colorScheme.surface.copy(alpha = 0.35f)
    // clickable gets no indication, so the only focus cue is the border growing from 1dp to 2dp
    // and turning the primary colour.
    val borderWidth = if (isFocused) 2.dp else 1.dp
    // The focus colour overrides a caller's borderColor, and borderColor overrides the faint
    // default.
    val outline =
        when {
            isFocused -> MaterialTheme.colorScheme.primary
            borderColor != null -> borderColor
            else -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.2f)
        }
    // A click handler takes precedence; otherwise the panel is only focusable when requested.
    val interaction =
        if (onAction != null) {
            Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onAction)
        } else if (focused) {
            Modifier.focusable(interactionSource = interactionSource)
        } else {
            Modifier
        }
    // The order of modifiers matters. The gutter padding sits outside the clip and is not painted.
    // Background and border follow the clipped shape. The click and focus area covers the whole
    // bordered box, and the last 20dp padding only insets the content.
    Box(
        modifier = modifier
            .padding(horizontal = DETAILS_GUTTER)
            .fillMaxWidth()
            .clip(shape)
            .background(background)
            .border(BorderStroke(borderWidth, outline), shape)
            .then(interaction)
            .padding(20.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            content()
        }
    }
}

/**
 * Fixed-width episode card that calls onAction when clicked. The test tag includes the episode id,
 * so UI tests can find one specific card.
 */
@Composable
fun TvEpisodeDetailCard(
    episode: Episode,
    slots: TvEpisodeCardSlots,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    episodeMetaText: String? = null,
    isSelectedEpisode: Boolean = false,
) {
    Card(
        onClick = onAction,
        modifier = modifier
            .width(EPISODE_CARD_WIDTH)
            .testTag("tv_episode_card_${episode.id}"),
        shape = CardDefaults.shape(shape = TvCardShape),
        border = tvCardBorder(TvCardShape)
    ) {
        // episodeMetaText and isSelectedEpisode are passed on as the still's label and
        // played-state flag for episodeStillUrl.
        episodeDetailCardContent(episode, slots, episodeMetaText, isSelectedEpisode)
    }
}

/**
 * Children of the still Box are drawn in order, so each later layer sits on top: image, gradient,
 * watched dimming, number label, rating badge, then the watched icon.
 */
@Composable
private fun episodeDetailCardContent(
    episode: Episode,
    slots: TvEpisodeCardSlots,
    label: String?,
    showPlayedState: Boolean,
) {
    Column {
        Box(modifier = Modifier.width(EPISODE_CARD_WIDTH).aspectRatio(16f / 9f)) {
            // One placeholder painter is used for loading, for load errors and for a null URL.
            val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Backdrop)
            AsyncImage(
                model = episodeStillUrl(episode, label, showPlayedState),
                contentDescription = episode.name,
                modifier = Modifier.fillMaxSize(),
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
            )
            // Darkens the lower part of the still so the number label stays readable.
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.8f))
                )
            )
            // Watched episodes get an extra dark layer over the gradient, and the watched icon is
            // drawn further down.
            if (episode.isWatched) {
                Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)))
            }
            val numberLabel = episodeNumberLabel(episode)
            if (numberLabel.isNotBlank()) {
                Text(
                    text = numberLabel,
                    modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            val rating = episode.rating
            // The badge appears whenever a rating object exists, even with a null average, which
            // is shown as "0". Its star is highlighted when the user's own rating is non-null.
            if (rating != null) {
                TvEpisodeRatingBadge(
                    rating.average,
                    rating.user != null,
                    Modifier.align(Alignment.TopStart).padding(8.dp),
                )
            }
            if (episode.isWatched) {
                Icon(
                    painter = painterResource(R.drawable.ic_watched),
                    contentDescription = stringResource(R.string.watched),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.55f))
                        .padding(horizontal = 6.dp, vertical = 4.dp)
                        .size(16.dp),
                    tint = Color.White,
                )
            }
        }
        // minLines on the name, the metadata and the overview keep every card in a row the same
        // height, even when a field is empty.
        Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(EPISODE_TEXT_GAP)) {
            Text(
                text = episode.name ?: "",
                maxLines = 1,
                minLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                    textDirection = TextDirection.Content,
                ),
            )
            Text(
                text = episodeMetadataLabel(episode),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                minLines = 1,
                style = MaterialTheme.typography.labelSmall,
            )
            // The caller's slots switch the overview and badge rows on or off. When on, the
            // overview keeps its two-line height even when the text is missing.
            if (slots.overview) {
                val overview = episode.overview?.trim()
                Text(
                    text = overview ?: "",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    minLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelSmall.copy(textDirection = TextDirection.Content),
                )
            }
            if (slots.badges) {
                EpisodeBadgeSlot(episode)
            }
        }
    }
}

/**
 * Modal dialog with the episode still, the title, the metadata, the overview behind a read-more
 * link, and the action buttons. Focus goes to the primary button when requestFocus is true. A
 * second dialog shows the full overview while expanded is set.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TvEpisodeDetailsDialog(
    item: TvEpisodeItem,
    allowsWatch: Boolean,
    isResolving: Boolean,
    requestFocus: Boolean,
    onWatched: () -> Unit,
    onPlay: () -> Unit,
    onRate: () -> Unit,
    onMore: () -> Unit,
    onOther: () -> Unit,
    onClose: () -> Unit,
    label: String? = null,
    showPlayedState: Boolean = false,
    hideOverview: Boolean = false,
) {
    val episode = item.episode
    val availability = episode.availabilityState
    val allowsPlayback = availability.allowsPlayback
    val allowsRating = availability.allowsRating
    // Whether the watched toggle is allowed depends on the value it would set, which is the
    // opposite of the current watched flag.
    val allowsWatchedState = availability.allowsWatchedState(!episode.isWatched)
    // Exactly one button becomes primary and gets the focus requester. Play wins when playback is
    // allowed. Otherwise the watched toggle wins when it is shown and allowed. Otherwise report
    // wins, because noPrimaryAction is then true. An episode whose state allows neither playback
    // nor the toggle therefore focuses report.
    val watchedIsPrimary = !allowsPlayback && allowsWatch && allowsWatchedState
    val noPrimaryAction = !allowsPlayback && !watchedIsPrimary
    val focusRequester = remember { FocusRequester() }
    var expanded by remember { mutableStateOf(false) }
    // The effect runs after composition, once the requester is attached. It is also keyed on
    // expanded, so closing the read-more dialog moves focus back to the primary button. While
    // expanded, no request is made, so the read-more dialog keeps focus.
    LaunchedEffect(expanded, requestFocus) {
        if (requestFocus && !expanded) {
            focusRequester.requestFocus()
        }
    }
    // The dialog is at most 85% of the window height.
    val maxDialogHeight = with(LocalDensity.current) {
        (LocalWindowInfo.current.containerSize.height * 0.85f).toDp()
    }
    // The height cap is computed from the window size in pixels and converted with the current
    // density. For example, 1080px times 0.85 is 918px, which is 459dp at density 2.
    TvDialogSurface(onClose, Modifier.width(EPISODE_DIALOG_WIDTH).heightIn(max = maxDialogHeight)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The left column holds the still with its rating badge and then the badge row. The
            // right column takes the remaining width through weight.
            Column(
                modifier = Modifier.width(EPISODE_DIALOG_STILL_WIDTH),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Box(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(TvCardShape)) {
                    val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Backdrop)
                    AsyncImage(
                        model = episodeStillUrl(episode, label, showPlayedState),
                        contentDescription = episode.name,
                        modifier = Modifier.fillMaxSize(),
                        placeholder = placeholder,
                        error = placeholder,
                        fallback = placeholder,
                    )
                    val rating = episode.rating
                    if (rating != null) {
                        TvEpisodeRatingBadge(
                            rating.average,
                            rating.user != null,
                            Modifier.align(Alignment.TopStart).padding(8.dp),
                        )
                    }
                }
                EpisodeBadgeRow(episode)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = episodeDialogTitle(episode),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge,
                )
                // Blank metadata hides the line here, unlike the card, which keeps an empty line.
                val metadata = episodeMetadataLabel(episode).takeIf { it.isNotBlank() }
                if (metadata != null) {
                    Text(
                        text = metadata,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // When hideOverview is set or the overview is blank, the text is removed, and so
                // is the only way to open the read-more dialog.
                val overview = episode.overview?.takeIf { !hideOverview && it.isNotBlank() }
                if (overview != null) {
                    TvReadMoreText(
                        text = overview,
                        style = MaterialTheme.typography.bodyMedium.copy(textDirection = TextDirection.Content),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 5,
                        onReadMore = { expanded = true },
                    )
                }
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The arguments are positional and map to parameters with other names:
                    // allowsWatch to showWatched, watchedIsPrimary to focusWatched, onMore to
                    // onReport, noPrimaryAction to focusReport, and onOther to otherAction.
                    // Reordering either list swaps behaviour without a compile error whenever the
                    // types match.
                    TvEpisodeDialogActions(
                        allowsPlayback,
                        isResolving,
                        focusRequester,
                        onPlay,
                        allowsWatch,
                        allowsWatchedState,
                        item,
                        watchedIsPrimary,
                        onWatched,
                        allowsRating,
                        onRate,
                        onMore,
                        noPrimaryAction,
                        onOther,
                        episode,
                    )
                }
            }
        }
    }
    // The read-more dialog is composed next to the episode dialog and shows the full overview.
    // Dismissing it clears expanded, which lets the effect above move focus back to the primary
    // button.
    if (expanded) {
        TvReadMoreDialog(
            title = episodeDialogTitle(episode),
            body = episode.overview ?: "",
            onDismiss = { expanded = false },
        )
    }
}

/**
 * Used both for the card width and for the still inside it, so the two always match.
 */
private val EPISODE_CARD_WIDTH = 260.dp

private val EPISODE_TEXT_GAP = 4.dp

private val EPISODE_DIALOG_WIDTH = 760.dp

private val EPISODE_DIALOG_STILL_WIDTH = 240.dp

// Content of the info section: one labelled column per available detail.
@Composable
private fun infoSectionContent(
    movieFormat: String?,
    movieVideoQuality: String?,
    movieDurationMins: Int?,
    isMovie: Boolean,
    context: Context,
    seasonCount: Int?,
    movieStatus: String?,
    movieReleaseDate: String?,
    movieIsInProduction: Boolean,
    movieLastAirDate: String?,
) {

    // This content is called inside the FlowRow of TvInfoSection, so each column emitted here
    // becomes one flow item, and absent values leave no gap.
    if (!movieFormat.isNullOrBlank()) {
        TvInfoColumn(
            stringResource(R.string.format),
            movieFormat,
        )
    }

    if (!movieVideoQuality.isNullOrBlank()) {
        TvInfoColumn(
            stringResource(R.string.source),
            movieVideoQuality,
        )
    }

    // A zero or missing duration is skipped. Movies use the hours-and-minutes form, so 135 gives 2
    // hours 15 minutes. Series use only the minutes plural, so 135 stays 135 minutes.
    if (movieDurationMins != null && movieDurationMins > 0) {
        TvInfoColumn(
            if (isMovie) {
                stringResource(R.string.movie_duration)
            } else {
                stringResource(R.string.episode_duration)
            },
            if (isMovie) {
                formatMovieDuration(context, movieDurationMins)
            } else {
                LocalResources.current.getQuantityString(
                    R.plurals.duration_minutes,
                    movieDurationMins,
                    movieDurationMins,
                )
            },
        )
    }

    // Shown only for series with a positive count, under the episodes label.
    if (!isMovie && seasonCount != null && seasonCount > 0) {
        TvInfoColumn(
            stringResource(R.string.episodes),
            seasonCount.toString(),
        )
    }

    if (!movieStatus.isNullOrBlank()) {
        TvInfoColumn(
            stringResource(R.string.status),
            movieStatus,
        )
    }

    // "0000-00-00" is treated like a missing date, and it hides both the start column and the end
    // column.
    if (!movieReleaseDate.isNullOrBlank() && !movieReleaseDate.equals("0000-00-00", ignoreCase = true)) {
        // Movies, and titles still in production, use the release-date label. Other series use the
        // aired-from label.
        TvInfoColumn(
            if (movieIsInProduction || isMovie) {
                stringResource(R.string.release_date)
            } else {
                stringResource(R.string.aired_from)
            },
            movieReleaseDate,
        )

        // This check sits inside the release-date check, so an end date never shows without a
        // start date. It also requires a series that is not in production.
        if (!isMovie && !movieLastAirDate.isNullOrBlank() && !movieIsInProduction) {
            TvInfoColumn(
                stringResource(R.string.to),
                movieLastAirDate,
            )
        }
    }

}

/**
 * Header plus a wrapping row of non-clickable chips. An empty list draws nothing, header included.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TvLabelledChips(label: String, items: List<String>) {
    if (items.isEmpty()) return
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items.forEach { item ->
                TvInfoChip(item)
            }
        }
    }
}

/**
 * Same layout as TvLabelledChips, but with clickable chips that report the network id and name.
 * TvInfoSection passes only networks with non-blank names.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TvNetworkChips(
    header: String,
    networks: List<Network>,
    onNetworkSelected: (Int, String) -> Unit,
) {
    if (networks.isEmpty()) return
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = header,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            networks.forEach { network ->
                TvClickableChip(
                    network.name,
                    { onNetworkSelected(network.id, network.name) },
                )
            }
        }
    }
}

/**
 * Pill badge in the rating accent colour, with a faint fill, a solid outline, an icon and text all
 * in that tint.
 */
@Composable
fun TvPremiumBadge(modifier: Modifier = Modifier) {
    val premiumTint = RatingAccentColor
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(premiumTint.copy(alpha = 0.15f))
            .border(BorderStroke(1.dp, premiumTint), CircleShape)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Filled.WorkspacePremium,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = premiumTint,
        )
        Text(
            text = stringResource(R.string.premium),
            color = premiumTint,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * One rating column: a logo or a star, the formatted average over "/10", and a caption line below.
 * A null average is shown as "0".
 */
@Composable
private fun TvRatingBlock(
    avg: Float?,
    totalVotes: String,
    yellow: Color,
    logoUrl: String? = null,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Logo image, with a star icon in the rating colour as its placeholder
            val star: @Composable () -> Unit = {
                Icon(
                    imageVector = Icons.Filled.Star,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = yellow,
                )
            }
            // The star is drawn while the logo loads and when loading fails. The logo box is wider
            // than the star so a wide logo fits.
            SubcomposeAsyncImage(
                model = logoUrl,
                contentDescription = null,
                modifier = Modifier.size(42.dp, 22.dp),
                loading = { star() },
                error = { star() },
            )
            Row(
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = formatRatingAverage(avg),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    text = "/10",
                    modifier = Modifier.padding(bottom = 3.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        Text(
            text = totalVotes,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Ratings panel with a heading, the row of rating blocks, and a note when there is no global
 * rating. The global block and the note depend on the same hasGlobalRating flag, so exactly one of
 * them appears.
 */
@Composable
fun TvRatingsSection(
    rating: Rating?,
    globalRating: GlobalRating?,
    evaluation: Evaluation?,
    showYourRating: Boolean,
    onRateClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The global block shows only for a positive global average.
    val hasGlobalRating = (globalRating?.average ?: 0f) > 0f
    TvDetailsPanel(modifier) {
        Text(
            text = stringResource(R.string.ratings),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall,
        )
        TvRatingsSectionContent(showYourRating, evaluation, onRateClick, rating, hasGlobalRating, globalRating)
        if (!hasGlobalRating) {
            Text(
                text = stringResource(R.string.no_global_rating_found_text),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Shows the user's own rating out of 10, or a prompt to add one when there is none yet.
 */
@Composable
private fun TvYourRatingBlock(evaluation: Evaluation?, onClick: () -> Unit) {
    // A null evaluation, a null rating and a rating of 0 all count as not rated and show the add
    // prompt.
    val hasRating = (evaluation?.rating ?: 0f) > 0f
    val shape = RoundedCornerShape(12.dp)
    // The container is transparent until focused, so the button blends into the panel at rest.
    Button(
        onClick = onClick,
        shape = ButtonDefaults.shape(shape = shape),
        colors = ButtonDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
        ),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = if (hasRating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = if (hasRating) RatingAccentColor else MaterialTheme.colorScheme.primary,
            )
            if (hasRating) {
                Row(verticalAlignment = Alignment.Bottom) {
                    // Uses the same truncating formatter as the other blocks, so a rating of 7.5
                    // shows "7.5" and 8.0 shows "8".
                    Text(
                        text = formatRatingAverage(evaluation?.rating),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    Text(
                        text = "/10",
                        modifier = Modifier.padding(bottom = 3.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                Text(
                    text = stringResource(R.string.your_rating),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            } else {
                Text(
                    text = stringResource(R.string.add_your_rating),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Row content of [TvRatingsSection]: the user's own rating (optional), the app rating
 * and the global rating (optional).
 */
@Composable
private fun TvRatingsSectionContent(
    showYourRating: Boolean,
    evaluation: Evaluation?,
    onRateClick: () -> Unit,
    rating: Rating?,
    showGlobalRating: Boolean,
    globalRating: GlobalRating?,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showYourRating) {
            TvYourRatingBlock(evaluation, onRateClick)
        }
        // The app rating always appears, even with no data: a null rating shows "0" with a count
        // of 0.
        TvRatingBlock(
            rating?.average,
            stringResource(R.string.app_rating_count, rating?.count ?: 0),
            RatingAccentColor,
        )
        if (showGlobalRating) {
            // The provider string is passed as the logo model. If it does not load, the star
            // stands in.
            TvRatingBlock(
                globalRating?.average,
                globalRatingCaption(globalRating),
                MaterialTheme.colorScheme.onSurface,
                globalRating?.provider,
            )
        }
    }
}

/**
 * Round, clickable pill showing a season's name; highlighted when selected.
 */
@Composable
fun TvSeasonChip(season: Season, isSelected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Selection changes only the container and content colours. Focus styling comes from
    // tvCardBorder and the surface defaults.
    val shape = CircleShape
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (isSelected) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
            },
            contentColor = if (isSelected) {
                MaterialTheme.colorScheme.onPrimary
            } else {
                MaterialTheme.colorScheme.onSurface
            },
        ),
        border = tvCardBorder(shape),
    ) {
        Text(
            text = season.name,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Section heading, indented by the details gutter.
 */
@Composable
fun TvSectionTitle(title: String, modifier: Modifier = Modifier) {
    // The padding comes after the caller's modifier, so the gutter is added inside any padding the
    // caller set.
    Text(
        text = title,
        modifier = modifier.padding(start = DETAILS_GUTTER),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleLarge,
    )
}

/**
 * Outlined sort button. The label text never changes. Only the arrow follows the direction: up for
 * ASC and down for any other value.
 */
@Composable
fun TvSortPill(sortBy: EpisodesSortBy, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(12.dp)
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.primary,
        ),
        border = tvCardBorder(shape),
    ) {
        // The row draws its own primary-coloured outline, in addition to the surface border from
        // tvCardBorder.
        Row(
            modifier = Modifier
                .border(BorderStroke(1.dp, MaterialTheme.colorScheme.primary), shape)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Arrow shows the current sort direction.
            Icon(
                imageVector = if (sortBy == EpisodesSortBy.ASC) Icons.Filled.ArrowUpward else Icons.Filled.ArrowDownward,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = stringResource(R.string.cd_sort),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/**
 * Avatar diameter, which is also the width of each credit column.
 */
private val CREDIT_AVATAR_SIZE = 96.dp

/**
 * Community classification summary: a status icon coloured by the highest category score, the
 * summary text, up to three flagged categories and, when [onVote] is given, the "your vote" row.
 */
@Composable
fun TvClassificationSection(
    classification: ContentClassification?,
    modifier: Modifier = Modifier,
    onVote: (() -> Unit)? = null,
) {
    // Recomputed only when the classification instance changes. A null classification gives an
    // empty list and a score of 0, which produces the family-safe summary.
    val scored = remember(classification) { classification?.scoredCategories().orEmpty() }
    // The first entry's score is taken as the overall score and drives the tint, the icon and the
    // summary.
    val score = scored.firstOrNull()?.score ?: 0f
    // Only categories at or above the threshold are named, in the order of scored.
    val categories = scored.filter { it.score >= CLASSIFICATION_VISIBLE_THRESHOLD }
    val tint = classificationStatusColor(score)
    // With onVote, the whole panel is clickable and shows the vote row. Without it, the panel only
    // takes focus.
    TvDetailsPanel(modifier, onAction = onVote) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Scores below 0.4 get the verified icon; from 0.4 up the report-problem icon.
            Icon(
                imageVector = if (score < CLASSIFICATION_VISIBLE_THRESHOLD) Icons.Filled.Verified else Icons.Rounded.ReportProblem,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = tint,
            )
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = classificationSummaryText(score, categories),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // When no category is flagged, a plain safe note appears under the summary.
                    if (categories.isEmpty()) {
                        Text(
                            text = stringResource(R.string.community_safe),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    } else {
                        // At most the first three categories are shown.
                        for (category in categories.take(3)) {
                            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                                // Category icons and labels use the status tint at reduced alpha,
                                // so they read as secondary to the main icon.
                                Icon(category.category.icon, null, Modifier.size(14.dp), tint = tint.copy(alpha = 0.75f))
                                Text(
                                    text = stringResource(category.category.labelRes),
                                    color = tint.copy(alpha = 0.85f),
                                    style = MaterialTheme.typography.labelMedium,
                                )
                            }
                        }
                    }
                }
            }
            if (onVote != null) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.HowToVote, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurface)
                    Text(
                        text = stringResource(R.string.your_vote_title),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/** Pill-shaped clickable chip with one line of text. */
@Composable
fun TvClickableChip(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Focus inverts the colours: an onSurface fill with inverseOnSurface text.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.6f),
            contentColor = MaterialTheme.colorScheme.onSurface,
            focusedContainerColor = MaterialTheme.colorScheme.onSurface,
            focusedContentColor = MaterialTheme.colorScheme.inverseOnSurface,
        ),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** Round person card with the name and, when not blank, the role below it. */
@Composable
internal fun TvCreditCard(
    credit: MediaCredit,
    role: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The column is as wide as the avatar, so the name and role wrap within it.
    Column(modifier = modifier.width(CREDIT_AVATAR_SIZE), horizontalAlignment = Alignment.CenterHorizontally) {
        // Only the avatar is clickable. The name and the role below it are plain text.
        Card(
            onClick = onClick,
            modifier = Modifier.size(CREDIT_AVATAR_SIZE),
            shape = CardDefaults.shape(shape = CircleShape),
            border = tvCardBorder(CircleShape),
        ) {
            val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Person)
            // profilePath goes straight to the image loader. A null path shows the person
            // placeholder.
            AsyncImage(
                model = credit.profilePath,
                contentDescription = credit.name,
                modifier = Modifier.fillMaxSize(),
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
            )
        }
        Spacer(Modifier.height(8.dp))
        // A null name is shown as empty text. Names wrap to two lines within the avatar width, and
        // longer names are cut with an ellipsis.
        Text(
            text = credit.name ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelLarge,
        )
        // Blank roles are hidden, so cast members without a character name, and crew without a
        // job, show only their name.
        if (!role.isNullOrBlank()) {
            Text(
                text = role,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** Spinner while [loading], else [icon], in a fixed 20dp box so the button keeps its width. */
@Composable
private fun DialogButtonIcon(loading: Boolean, icon: @Composable () -> Unit) {
    Box(Modifier.size(20.dp), contentAlignment = Alignment.Center) {
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        } else {
            icon()
        }
    }
}

/** Buttons of the episode dialog: play, watched toggle, rate, report and "choose another server". */
@Composable
private fun TvEpisodeDialogActions(
    playPrimary: Boolean,
    playLoading: Boolean,
    focusRequester: FocusRequester,
    onPlay: () -> Unit,
    showWatched: Boolean,
    canToggleWatched: Boolean,
    item: TvEpisodeItem,
    focusWatched: Boolean,
    onToggleWatched: () -> Unit,
    canRate: Boolean,
    onRate: () -> Unit,
    onReport: () -> Unit,
    focusReport: Boolean,
    otherAction: () -> Unit,
    episode: Episode,
) {
    // Play is enabled only when it is the primary action and nothing is resolving; the primary
    // button takes the focus requester.
    Button(
        onClick = onPlay,
        modifier = (if (playPrimary) Modifier.focusRequester(focusRequester) else Modifier).testTag("tv_episode_play"),
        enabled = playPrimary && !playLoading,
    ) {
        // While isResolving is true, the spinner replaces the play icon and the button is
        // disabled.
        DialogButtonIcon(playLoading) { Icon(Icons.Filled.PlayArrow, null, Modifier.size(20.dp)) }
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.play))
    }
    // showWatched comes from allowsWatch and only decides whether the button exists.
    // canToggleWatched separately decides whether it can be used.
    if (showWatched) {
        // Disabled while a watched-state request is in flight.
        Button(
            onClick = onToggleWatched,
            modifier = (if (focusWatched) Modifier.focusRequester(focusRequester) else Modifier).testTag("tv_episode_watched"),
            enabled = canToggleWatched && !item.isWatchLoading,
        ) {
            // Icon and label follow the current watched value: the watched drawable and label when
            // watched, and the eye with the mark-as-watched label otherwise.
            DialogButtonIcon(item.isWatchLoading) {
                Icon(
                    painterResource(if (episode.isWatched) R.drawable.ic_watched else R.drawable.ic_eye),
                    null,
                    Modifier.size(20.dp),
                )
            }
            Spacer(Modifier.width(8.dp))
            Text(stringResource(if (episode.isWatched) R.string.watched else R.string.mark_as_watched))
        }
    }
    // Rating is blocked when the availability state forbids it, and while a rating request is
    // running.
    Button(
        onClick = onRate,
        modifier = Modifier.testTag("tv_episode_rate"),
        enabled = canRate && !item.isRatingLoading,
    ) {
        Icon(Icons.Filled.Star, null, Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        // Only a positive user rating is shown, truncated: 7.8 gives "Rate · 7".
        val userRating = episode.rating?.user?.takeIf { it > 0f }
        Text(
            if (userRating != null) stringResource(R.string.rate) + " \u00b7 " + userRating.toInt()
            else stringResource(R.string.rate),
        )
    }
    // Report is always enabled, and it takes focus when neither play nor the watched toggle is
    // primary.
    Button(
        onClick = onReport,
        modifier = (if (focusReport) Modifier.focusRequester(focusRequester) else Modifier).testTag("tv_episode_report"),
    ) {
        Icon(Icons.Rounded.ReportProblem, null, Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.report))
    }
    // The other-server option appears only when playback is the primary action.
    if (playPrimary) {
        Button(onClick = otherAction) {
            Text(stringResource(R.string.tv_servers_choose_other))
        }
    }
}

/** Small dark badge with the average and a star, highlighted when the user has rated. */
@Composable
private fun TvEpisodeRatingBadge(
    average: Float?,
    userRated: Boolean,
    modifier: Modifier = Modifier,
) {
    // Dark badge over the still. A null average shows "0", and the average is truncated to at most
    // two decimals by formatRatingAverage.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(Color.Black.copy(alpha = 0.45f))
            .padding(horizontal = 5.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = formatRatingAverage(average),
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
        // A user-rated episode gets the accent-coloured star. Otherwise the star is white.
        Icon(Icons.Filled.Star, null, Modifier.size(11.dp), tint = if (userRated) RatingAccentColor else Color.White)
    }
}

/** Non-clickable pill with optional leading icon. */
@Composable
fun TvInfoChip(
    text: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
) {
    // Same translucent pill as TvClickableChip, but it cannot take focus or clicks. Its text stays
    // on one line with an ellipsis.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.6f))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(icon, null, Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/** A bold label over its value. */
@Composable
private fun TvInfoColumn(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
) {
    // Label over value with a 4dp gap. Long values may wrap, because no line limit is set.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
        )
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** Info panel: the labelled details, the certificates and the (clickable) networks. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TvInfoSection(
    isMovie: Boolean,
    format: String?,
    source: String?,
    durationMinutes: Int?,
    episodesCount: Int?,
    status: String?,
    releaseDate: String?,
    inProduction: Boolean,
    endDate: String?,
    certifications: List<Certification>,
    networks: List<Network>,
    onNetworkClick: (Int, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is passed down for formatMovieDuration's plural lookups.
    val context = LocalContext.current
    // Networks without a name are left out.
    val namedNetworks = remember(networks) { networks.filter { it.name.isNotBlank() } }
    // The panel itself takes focus only when there is no network chip to focus.
    TvDetailsPanel(modifier, focused = namedNetworks.isEmpty()) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(48.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            infoSectionContent(format, source, durationMinutes, isMovie, context, episodesCount, status, releaseDate, inProduction, endDate)
        }
        // Null and blank certification values are dropped. An empty result hides the whole
        // certificates block.
        TvLabelledChips(
            stringResource(R.string.certificates),
            certifications.mapNotNull { it.certification?.takeIf { c -> c.isNotBlank() } },
        )
        // The filtered networks are passed here, so chips never show an empty name, and
        // onNetworkClick receives the id and name of the chosen network.
        TvNetworkChips(stringResource(R.string.networks), namedNetworks, onNetworkClick)
    }
}
