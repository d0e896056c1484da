package com.dorrorio.tv.media.composables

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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.media.MediaCredit
import com.dorrorio.tv.ui.components.tvCardBorder
import com.dorrorio.tv.ui.components.tvCardShape
import com.dorrorio.tv.ui.focus.TvHorizontalPivot

internal val DETAILS_GUTTER = 0.dp

internal val EPISODE_CARD_WIDTH = 0.dp

private val CREDIT_DEPARTMENT_ORDER = emptyList<String>()

@Composable
internal fun TvCreditsSection(
    credits: List<MediaCredit>,
    onCreditClick: (MediaCredit) -> Unit,
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier
) {
    // Departments are grouped by a trimmed, lowercased key, so " Cast" and "cast" share one row,
    // and a null department becomes the empty key.
    val creditsByDepartment =
        remember(credits) {
            credits
                .groupBy { it.department.orEmpty().trim().lowercase() }
        }
    // Departments named in CREDIT_DEPARTMENT_ORDER come first, in that order; the rest follow in
    // the order they first appear in credits. The empty key is shown only if the order list
    // contains it.
    val departments =
        remember(creditsByDepartment) {
            CREDIT_DEPARTMENT_ORDER.filter { it in creditsByDepartment } +
                creditsByDepartment.keys.filter {
                    it.isNotEmpty() && it !in CREDIT_DEPARTMENT_ORDER
                }
        }
    // When no department qualifies, nothing is drawn, not even the section title.
    if (departments.isEmpty()) return
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        TvSectionTitle(stringResource(R.string.credits))
        for (department in departments) {
            val items = creditsByDepartment[department].orEmpty()
            // This compares against the normalized key, so "Cast" or " CAST " also gets cast
            // styling.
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
                        // Lazy keys must be unique within a row, so credits in one department must
                        // differ by id or by job/character name. The same person listed with two
                        // jobs gets two distinct keys.
                        items(
                            items = items,
                            key = { credit ->
                                "${department}_${credit.id}_${credit.job ?: credit.characterName ?: ""}"
                            }
                        ) { credit ->
                            creditCard(credit, treatAsCast, onCreditClick)
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun TvDetailsPanel(
    modifier: Modifier = Modifier,
    focused: Boolean = true,
    onAction: (() -> Unit)? = null,
    containerColor: Color? = null,
    borderColor: Color? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(16.dp)
    val background = containerColor ?: MaterialTheme.colorScheme.surface.copy(alpha = 0.35f)
    // Focus changes width and colour together and overrides any borderColor passed in.
    val borderWidth = if (isFocused) 2.dp else 1.dp
    val outline =
        when {
            isFocused -> MaterialTheme.colorScheme.primary
            borderColor != null -> borderColor
            else -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.2f)
        }
    // A click handler takes precedence; otherwise the panel is only focusable when requested.
    val interaction =
        if (onAction != null) {
            // The ripple is suppressed, so the focus border above is the only visual feedback.
            Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onAction)
        } else if (focused) {
            Modifier.focusable(interactionSource = interactionSource)
        } else {
            Modifier
        }
    // Clip runs before background so the fill gets rounded corners. Interaction follows the gutter
    // padding, so the outer gutter is not clickable while the inner 20dp is.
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
        shape = CardDefaults.shape(shape = tvCardShape),
        border = tvCardBorder(tvCardShape)
    ) {
        slots.content(episode, episodeMetaText, isSelectedEpisode)
    }
}
