/*
 * Serializable record of user state flags plus a stored home message hash; every boolean defaults
 * to true and the hash to null.
 */
package com.dorrorio.domain.model.preferences

import kotlinx.serialization.Serializable

@Serializable
data class UserStatePreferences(
    val firstInstall: Boolean = true,
    val showCommentsRule: Boolean = true,
    val showClassifiesGuid: Boolean = true,
    val customHomeMessageHash: String? = null,
    val showHomeMessageAgain: Boolean = true,
    val showSegmentsSuggest: Boolean = true,
)
