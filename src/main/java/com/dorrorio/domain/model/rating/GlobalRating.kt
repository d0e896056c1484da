/*
 * Holds a rating count and average, with an optional provider name that defaults to null.
 */
package com.dorrorio.domain.model.rating

data class GlobalRating(
    val count: Int,
    val average: Float,
    val provider: String? = null
)
