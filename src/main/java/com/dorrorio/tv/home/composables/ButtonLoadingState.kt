/*
 * Holds two independent per-item button flags, both false by default.
 */
package com.dorrorio.tv.home.composables

data class ButtonLoadingState(
    val isFavoriteLoading: Boolean = false,
    val isMyListClicked: Boolean = false
)
