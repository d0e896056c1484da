/*
 * Recomputes one content category's vote tally after a user votes, always returning new immutable
 * values instead of changing the old ones. updateClassificationDetail either adds a first vote or
 * moves an existing vote between buckets, then adjusts the voter total and running average and
 * works out the dominant level. The two updateContentClassification overloads put that result into
 * the category field chosen by ContentClass, starting either from a Media's classifications or
 * from a supplied ContentClassification. Vote values 0, 1, 2 and 3 stand for none, light, moderate
 * and severe.
 */
package com.dorrorio.domain.model.classification

import com.dorrorio.domain.model.classify.ContentClass
import app.core.Media

/**
 * Utility for updating classification data after user votes.
 */
object ClassificationUpdater {

    /**
     * Adds one to the bucket for newValue; a value outside 0..3 is tallied in no bucket, so the
     * counts come back unchanged.
     */
    private fun addVoteToCounts(currentCounts: ClassificationCounts, newValue: Int): ClassificationCounts {
        return when (newValue) {
            0 -> currentCounts.copy(none = currentCounts.none + 1)
            1 -> currentCounts.copy(light = currentCounts.light + 1)
            2 -> currentCounts.copy(moderate = currentCounts.moderate + 1)
            3 -> currentCounts.copy(severe = currentCounts.severe + 1)
            else -> currentCounts
        }
    }

    /**
     * Moves one vote from oldValue's bucket to newValue's. Removal is clamped at zero, so with
     * light=0, old 1 and new 0 gives light 0 and none one higher.
     */
    private fun changeVoteInCounts(
        currentCounts: ClassificationCounts,
        oldValue: Int,
        newValue: Int
    ): ClassificationCounts {
        var counts = currentCounts
        when (oldValue) {
            0 -> counts = counts.copy(none = maxOf(0, counts.none - 1))
            1 -> counts = counts.copy(light = maxOf(0, counts.light - 1))
            2 -> counts = counts.copy(moderate = maxOf(0, counts.moderate - 1))
            3 -> counts = counts.copy(severe = maxOf(0, counts.severe - 1))
        }
        when (newValue) {
            0 -> counts = counts.copy(none = counts.none + 1)
            1 -> counts = counts.copy(light = counts.light + 1)
            2 -> counts = counts.copy(moderate = counts.moderate + 1)
            3 -> counts = counts.copy(severe = counts.severe + 1)
        }
        return counts
    }

    /**
     * Severe is checked first, so ties go to the more severe level: counts 2,2,0,0 give "light",
     * and all-zero counts match severe and give "severe".
     */
    private fun getDominantLevel(counts: ClassificationCounts): String {
        val maxCount = maxOf(counts.none, counts.light, counts.moderate, counts.severe)
        return when (maxCount) {
            counts.severe -> "severe"
            counts.moderate -> "moderate"
            counts.light -> "light"
            else -> "none"
        }
    }

    /**
     * A first vote raises the voter total and folds the vote into the average: an average of 2.0
     * over 3 voters plus a vote of 1 gives (6+1)/4 = 1.75. A changed vote keeps the total and
     * swaps values: 1.75 over 4 voters with old 1 and new 3 gives (7-1+3)/4 = 2.25.
     */
    fun updateClassificationDetail(
        isVoteBefore: Boolean,
        oldValue: Int?,
        newValue: Int,
        currentDetail: ClassificationDetail?
    ): ClassificationDetail {
        // A null detail starts from zero counts, zero voters and a 0.0 average.
        val counts = currentDetail?.counts ?: ClassificationCounts()
        var totalVoters = currentDetail?.totalVoters ?: 0
        var averageScore = currentDetail?.averageScore ?: 0.0f

        val updatedCounts: ClassificationCounts
        if (!isVoteBefore) {
            updatedCounts = addVoteToCounts(counts, newValue)
            totalVoters++
            averageScore = (averageScore * (totalVoters - 1) + newValue) / totalVoters
        } else {
            // A missing oldValue is treated as 0 for both the bucket removal and the average.
            updatedCounts = changeVoteInCounts(counts, oldValue ?: 0, newValue)
            // With no recorded voters the division would be by zero, so the average resets to 0.0
            // instead.
            averageScore = if (totalVoters > 0) {
                (averageScore * totalVoters - (oldValue ?: 0) + newValue) / totalVoters
            } else {
                0.0f
            }
        }

        val dominantLevel = getDominantLevel(updatedCounts)
        return ClassificationDetail(updatedCounts, totalVoters, averageScore, dominantLevel)
    }

    fun updateContentClassification(
        media: Media,
        contentClass: ContentClass,
        isVoteBefore: Boolean,
        oldValue: Int?,
        newValue: Int
    ): ContentClassification {
        // A Media without classifications starts from an all-null ContentClassification, so the
        // chosen category begins at zero.
        val currentClassification = media.contentClassifications ?: ContentClassification()
        return when (contentClass) {
            ContentClass.NASTY -> currentClassification.copy(
                nasty = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.nasty)
            )
            ContentClass.ADULT -> currentClassification.copy(
                adult = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.adult)
            )
            ContentClass.DRUGS -> currentClassification.copy(
                drugs = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.drugs)
            )
            ContentClass.SCARY -> currentClassification.copy(
                scary = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.scary)
            )
            ContentClass.BLOODY -> currentClassification.copy(
                bloody = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.bloody)
            )
            // NONE maps to no field, so the classification is returned as it came in.
            ContentClass.NONE -> currentClassification
        }
    }

    /**
     * Same routing as the Media overload, for callers that already hold a ContentClassification.
     */
    fun updateContentClassification(
        currentClassification: ContentClassification,
        contentClass: ContentClass,
        isVoteBefore: Boolean,
        oldValue: Int?,
        newValue: Int
    ): ContentClassification {
        return when (contentClass) {
            ContentClass.NASTY -> currentClassification.copy(
                nasty = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.nasty)
            )
            ContentClass.ADULT -> currentClassification.copy(
                adult = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.adult)
            )
            ContentClass.DRUGS -> currentClassification.copy(
                drugs = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.drugs)
            )
            ContentClass.SCARY -> currentClassification.copy(
                scary = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.scary)
            )
            ContentClass.BLOODY -> currentClassification.copy(
                bloody = updateClassificationDetail(isVoteBefore, oldValue, newValue, currentClassification.bloody)
            )
            ContentClass.NONE -> currentClassification
        }
    }
}
