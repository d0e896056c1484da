/*
 * Holds a rating count and average, with the same two fields as GlobalRating but no provider.
 */
package com.dorrorio.domain.model.rating

data class Rating(
    val count: Int,
    val average: Float
)
