/*
 * Serializable behavior settings: auto-mark-as-watched defaults to on, and the nullable
 * direct-play and language fields default to null.
 */
package com.dorrorio.domain.model.preferences

import kotlinx.serialization.Serializable

@Serializable
data class BehaviorPreferences(
    val autoMarkAsWatchedEnabled: Boolean = true,
    val directPlayOverride: Boolean? = null,
    val preferredServerLanguage: String? = null
)
