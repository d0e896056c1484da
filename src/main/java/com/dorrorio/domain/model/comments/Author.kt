/*
 * Serializable author profile whose nullable fields all default to null.
 */
package com.dorrorio.domain.model.comments

import kotlinx.serialization.Serializable

@Serializable
data class Author(
    val id: Int? = null,
    val name: String? = null,
    val username: String? = null,
    val avatar: String? = null,
    val premium: Int? = null,
    val banned: Int? = null
){
    /**
     * True only when banned equals 1; null or any other value gives false.
     */
    fun isBanned(): Boolean {
        return banned != null && banned == 1
    }
}
