/*
 * Pairs a classification category with its score.
 */
package com.dorrorio.tv.media

data class TvScoredCategory(
    val category: TvClassificationCategory,
    val score: Float,
)
