/*
 * Runs a TV dialog that asks for one intensity level per content category, in a fixed series of
 * steps. TvClassificationDialog holds the current step index and a state map of votes seeded from
 * the user's stored votes. For each step it passes the category's community average, voter count
 * and vote into StepContent, which lays out one IntensityCell per TvClassificationLevel entry. A
 * cell click travels back through onSelect, writes the level's value into the map, and then either
 * advances the step or hands a snapshot of the map to onComplete. While isSaving is true, back
 * presses and cell clicks are ignored and a spinner overlay is drawn.
 */
package com.dorrorio.tv.media.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import com.playcine.smart.R
import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.classify.ContentClass
import com.dorrorio.domain.model.classify.UserClassify
import com.dorrorio.domain.model.classify.voteFor
import com.dorrorio.tv.media.TvClassificationCategory
import com.dorrorio.tv.media.TvClassificationLevel
import com.dorrorio.tv.ui.components.TvDialogSurface

// Order in which the categories are asked.
private val TV_CLASSIFICATION_STEPS =
    listOf(ContentClass.NASTY, ContentClass.BLOODY, ContentClass.ADULT, ContentClass.SCARY, ContentClass.DRUGS)
        .map { contentClass -> TvClassificationCategory.entries.first { it.contentClass == contentClass } }

/**
 * Fixed dialog width; it takes effect because usePlatformDefaultWidth is false below, so the
 * platform's default dialog width does not replace it.
 */
private val DIALOG_WIDTH = 720.dp
private val DIALOG_PADDING = 32.dp
/**
 * Shared by the Surface and its inner bordered Box, so the border outline matches the full
 * clickable cell.
 */
private val CELL_HEIGHT = 56.dp

/**
 * Step-by-step vote dialog for TV.
 *
 * One category per screen; picking a level moves on to the next category, and after the last one
 * the collected votes are handed to [onComplete]. Going back returns to the previous category, and
 * on the first one dismisses the dialog. Nothing can be picked or dismissed while saving.
 */
@Composable
fun TvClassificationDialog(
    classification: ContentClassification?,
    classify: UserClassify?,
    isSaving: Boolean,
    onComplete: (Map<ContentClass, Int>) -> Unit,
    onDismiss: () -> Unit,
) {
    // steps.size sets the number of progress bars, and steps.lastIndex marks the step whose pick
    // calls onComplete instead of advancing.
    val steps = remember { TV_CLASSIFICATION_STEPS }
    // Holds the step index, from 0 to steps.lastIndex. It is not keyed to classify, so a new
    // classify rebuilds the votes but keeps the current step.
    var step by remember { mutableIntStateOf(0) }

    // Votes collected across the steps, seeded with the user's existing votes.
    val votes = remember(classify) {
        // Keyed on classify, so a new classify object rebuilds this map and drops picks made so
        // far. A category with no stored vote (voteFor gives null) is seeded with 0, so every step
        // category always has an entry.
        mutableStateMapOf<ContentClass, Int>().apply {
            steps.forEach { category ->
                put(category.contentClass, classify.voteFor(category.contentClass) ?: 0)
            }
        }
    }

    // This lambda is the dialog's back handler. It moves back one step instead of closing, and
    // only step 0 reaches the caller's onDismiss.
    TvDialogSurface(
        onDismiss = {
            if (!isSaving) {
                // Going back keeps the map entry, so returning to step 1 from step 2 shows the
                // step 1 pick as selected and focuses it.
                if (step > 0) {
                    step -= 1
                } else {
                    onDismiss()
                }
            }
        },
        modifier = Modifier.width(DIALOG_WIDTH),
        shape = RoundedCornerShape(24.dp),
        properties = DialogProperties(
            dismissOnBackPress = !isSaving,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The Box lets the saving overlay below stack on top of the column through
        // matchParentSize.
        Box {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DIALOG_PADDING, vertical = 28.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                StepProgress(current = step, total = steps.size)

                Spacer(Modifier.height(20.dp))

                // A forward step slides the new content in from the right by its full width while
                // the old content leaves to the left. A backward step mirrors this.
                AnimatedContent(
                    targetState = step,
                    transitionSpec = {
                        if (targetState > initialState) {
                            (slideInHorizontally { it } + fadeIn()) togetherWith
                                (slideOutHorizontally { -it } + fadeOut())
                        } else {
                            (slideInHorizontally { -it } + fadeIn()) togetherWith
                                (slideOutHorizontally { it } + fadeOut())
                        }
                    },
                    label = "tvClassificationStep",
                ) { index ->
                    val category = steps[index]
                    // With no classification, detail is null, so the community level falls back to
                    // ofAverage(0f) and the voter count to 0.
                    val detail = classification?.let { category.detailOf(it) }
                    // myVote is the stored vote and only feeds the history line. previousVote
                    // comes from the in-progress map and drives the selected cell and the initial
                    // focus.
                    StepContent(
                        category = category,
                        level = TvClassificationLevel.ofAverage(detail?.averageScore ?: 0f),
                        totalVoters = detail?.totalVoters ?: 0,
                        myVote = classify.voteFor(category.contentClass),
                        previousVote = votes[category.contentClass],
                        selectable = !isSaving,
                        onSelect = { level ->
                            votes[category.contentClass] = level.value
                            if (index < steps.lastIndex) {
                                // Uses the index of the content whose cell was clicked, not the
                                // step state, so the step moves on from the category that was
                                // actually answered.
                                step = index + 1
                            } else {
                                // toMap copies the state map into a plain snapshot, so later edits
                                // do not change what the caller received. step stays on the last
                                // index, and that category remains on screen until the caller
                                // closes the dialog.
                                onComplete(votes.toMap())
                            }
                        },
                    )
                }
            }

            // Drawn after the column, so the spinner and label appear on top of the still-visible
            // step content.
            if (isSaving) {
                Box(
                    modifier = Modifier.matchParentSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.height(12.dp))
                        Text(
                            stringResource(R.string.saving_vote),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a title over a row of equal-width bars, one per step.
 */
@Composable
private fun StepProgress(current: Int, total: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.your_vote_title),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )

        Spacer(Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        ) {
            // For example, with current = 2 and total = 5, bars 0, 1 and 2 use the primary color
            // and bars 3 and 4 are dimmed.
            repeat(total) { index ->
                // Steps up to and including the current one are highlighted.
                val color = if (index <= current) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(4.dp)
                        .clip(CircleShape)
                        .background(color)
                )
            }
        }
    }
}

/**
 * Shows one category: its icon and title tinted by the community level, the community summary, an
 * optional history line, the level cells and a help text.
 */
@Composable
private fun StepContent(
    category: TvClassificationCategory,
    level: TvClassificationLevel,
    totalVoters: Int,
    myVote: Int?,
    previousVote: Int?,
    selectable: Boolean,
    onSelect: (TvClassificationLevel) -> Unit,
) {
    // Exactly one cell gets this requester: the one whose value equals initialFocus. Because
    // initialFocus is remembered per category, focus does not follow later changes to previousVote
    // within the same step.
    val focusRequester = remember { FocusRequester() }
    // Focus starts on the cell of the vote picked so far for this category.
    val initialFocus = remember(category) { previousVote ?: 0 }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The circle behind the icon uses the community level color at low alpha, so the badge
        // reflects the average vote and not the user's pick.
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(level.color.copy(alpha = 0.12f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                category.icon,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = level.color,
            )
        }

        Spacer(Modifier.height(12.dp))

        Text(
            category.titleRes.let { stringResource(it) },
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )

        // The summary is formatted from the community level's label and the voter count.
        Text(
            stringResource(R.string.community_vote, stringResource(level.labelRes), totalVoters),
            color = level.color.copy(alpha = 0.85f),
            style = MaterialTheme.typography.bodyMedium,
        )

        // The history line appears only when a stored vote exists. It maps the raw value back to a
        // level with ofValue so it can show that level's label.
        if (myVote != null) {
            Spacer(Modifier.height(6.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Filled.History,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    stringResource(R.string.previous_vote, stringResource(TvClassificationLevel.ofValue(myVote).labelRes)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }

        Spacer(Modifier.height(24.dp))

        // Segmented color cells.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        ) {
            // Creates one cell per level entry, in declaration order. weight(1f) gives each cell
            // an equal share of the row.
            TvClassificationLevel.entries.forEach { intensity ->
                val isSelected = previousVote == intensity.value
                // The focused argument receives selectable; inside IntensityCell it only decides
                // whether a click is passed on.
                IntensityCell(
                    level = intensity,
                    selected = isSelected,
                    focused = selectable,
                    focusRequester = if (intensity.value == initialFocus) focusRequester else null,
                    onClick = { onSelect(intensity) },
                    modifier = Modifier.weight(1f),
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        Text(
            stringResource(R.string.community_help),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
    }

    // Request focus right away and once more after the next frame.
    LaunchedEffect(category) {
        // The first request can run before the cell carrying the requester is attached. Any
        // exception from requestFocus, such as when no cell holds the requester, is swallowed by
        // runCatching.
        runCatching { focusRequester.requestFocus() }
        // withFrameNanos suspends until the next frame, which gives layout time to attach the
        // requester before the retry. The effect is keyed on category, so this runs again for each
        // new step.
        withFrameNanos { }
        runCatching { focusRequester.requestFocus() }
    }
}

/**
 * A clickable level cell. When focused, it fills with the full level color and switches its
 * content to black.
 */
@Composable
private fun IntensityCell(
    level: TvClassificationLevel,
    selected: Boolean,
    focused: Boolean,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val cellShape = RoundedCornerShape(12.dp)

    // Clicks are dropped while focused is false, that is while saving. The Surface itself stays
    // focusable, so focus can still move between cells.
    Surface(
        onClick = { if (focused) onClick() },
        modifier = modifier
            .height(CELL_HEIGHT)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        shape = ClickableSurfaceDefaults.shape(shape = cellShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = level.color.copy(alpha = if (selected) 0.22f else 0.1f),
            contentColor = level.color,
            focusedContainerColor = level.color,
            focusedContentColor = Color.Black,
        ),
    ) {
        // The inner Box draws the border that marks selection: 2 dp at 0.9 alpha when selected,
        // and 1 dp at 0.3 alpha otherwise.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CELL_HEIGHT)
                .clip(cellShape)
                .border(
                    width = if (selected) 2.dp else 1.dp,
                    color = level.color.copy(alpha = if (selected) 0.9f else 0.3f),
                    shape = cellShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The check icon is tinted with LocalContentColor, which the TV Surface sets from
                // contentColor or focusedContentColor. This makes it turn black together with the
                // label when the cell is focused.
                if (selected) {
                    Icon(
                        Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = LocalContentColor.current,
                    )
                }
                // The label is bold only for the selected cell, which repeats the selection cue in
                // the text.
                Text(
                    stringResource(level.labelRes),
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}
