package com.dorrorio.tv.home.composables

/**
 * Featured item state data class to hold all state variables
 */
data class FeaturedState(
    val watchType: String?,
    val isFavorite: Int
)
