/*
 * Holds the ordered home screen sections, empty by default.
 */
package com.dorrorio.domain.model.home

data class HomeFeed(
    val sections: List<HomeSection> = emptyList()
)
