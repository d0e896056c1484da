/*
 * Closed set of player updates; ShowText and AspectRatio carry a value, and the other two carry
 * none.
 */
package com.dorrorio.domain.model.player

sealed class PlayerUpdates {
    data class ShowText(val value: String) : PlayerUpdates()
    data class AspectRatio(val value: String? = null) : PlayerUpdates()
    data object MultipleSpeed : PlayerUpdates()
    data object None : PlayerUpdates()
}
