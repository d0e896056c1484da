package com.dorrorio.tv.media

import androidx.compose.ui.graphics.Color
import com.playcine.smart.R
import com.dorrorio.domain.model.classification.ClassificationDetail
import com.dorrorio.domain.model.classification.ContentClassification
import kotlin.math.exp

/**
 * Upper bound of the green status colour; a score equal to it is still green.
 */
const val CLASSIFICATION_SAFE_THRESHOLD = 0.3f
const val CLASSIFICATION_VISIBLE_THRESHOLD = 0.4f

/** Checks whether at least one category has real votes and can be displayed. */
internal fun ContentClassification?.hasVotes(): Boolean =
    this
        ?.let { listOfNotNull(adult, nasty, bloody, scary, drugs) }
        ?.any { it.totalVoters > 0 } == true

/** Returns all categories with scores sorted from highest to lowest. */
internal fun ContentClassification.scoredCategories(): List<TvScoredCategory> =
    TvClassificationCategory.entries
        .map { TvScoredCategory(it, weightedScore(it.detailOf(this), it.multiplier)) }
        .sortedByDescending { it.score }

/**
 * Weights the average score of [detail] by a voter-count confidence and [multiplier].
 * Averages of 2.5 and above never score below 0.3.
 */
internal fun weightedScore(detail: ClassificationDetail?, multiplier: Float): Float {
    // A missing detail or zero voters scores 0 whatever the multiplier.
    if (detail == null || detail.totalVoters == 0) return 0f
    val averageScore = detail.averageScore
    val totalVoters = detail.totalVoters
    // Higher averages need fewer voters to reach full confidence.
    val voterScale = ((1f - averageScore / 3f * 0.8f) * 25f).coerceAtLeast(5f)
    // With an average of 3, voterScale hits its floor of 5, so 5 voters give confidence 1 − e^-1 ≈
    // 0.63. An average of 0 gives scale 25 and needs five times the voters.
    val confidence = 1f - exp(-totalVoters.toDouble() / voterScale).toFloat()
    // Lets a single high vote register. With an average of 2.5 and one voter, confidence is about
    // 0.11, so 2.5 × 0.11 × 1 ≈ 0.28 is raised to 0.3.
    val minimumScore = if (averageScore >= 2.5f && totalVoters >= 1) 0.3f else 0f
    return (averageScore * confidence * multiplier).coerceAtLeast(minimumScore)
}

/** Resolves a severity label from the maximum classification score. */
internal fun classificationSeverityRes(maxScore: Float): Int = when {
    // The boundaries 1 and 1.8 match classificationStatusColor; change both together so label and
    // colour agree.
    maxScore <= 1f -> R.string.severity_low
    maxScore <= 1.8f -> R.string.severity_medium
    else -> R.string.severity_high
}

/**
 * Returns classification status indicator color by score range.
 * <= 0.3 -> green / 0.3-1 -> yellow / 1-1.8 -> orange / >1.8 -> red
 */
internal fun classificationStatusColor(maxScore: Float): Color = when {
    maxScore <= CLASSIFICATION_SAFE_THRESHOLD -> Color(0xFF4CAF50)
    maxScore <= 1f -> Color(0xFFFFEB3B)
    maxScore <= 1.8f -> Color(0xFFFF9800)
    else -> Color(0xFFF44336)
}
