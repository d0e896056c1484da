/*
 * Counts reactions per type plus a stored total, all zero by default.
 */
package com.dorrorio.domain.model.comments

data class ReactSummary(
    val like: Int = 0,
    val dislike: Int = 0,
    val love: Int = 0,
    val haha: Int = 0,
    val wow: Int = 0,
    val sad: Int = 0,
    val angry: Int = 0,
    val total: Int = 0
)
