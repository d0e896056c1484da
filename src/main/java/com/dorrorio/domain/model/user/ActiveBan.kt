/*
 * Ban record whose fields all have defaults, so kotlinx decoding tolerates omitted properties; an
 * omitted type means Temporary.
 */
package com.dorrorio.domain.model.user

import kotlinx.serialization.Serializable

@Serializable
data class ActiveBan(
    val type: BanType = BanType.Temporary,
    val reason: String? = null,
    val createdAt: String? = null,
    val expiresAt: String? = null
)
