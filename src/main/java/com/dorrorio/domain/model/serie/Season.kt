/*
 * Serializable season record: id and name must be present, while the other fields decode as null
 * when missing.
 */
package com.dorrorio.domain.model.serie

import kotlinx.serialization.Serializable

@Serializable
data class Season(
    val id: Int,
    val name: String,
    val number: String? = null,
    val overview: String? = null,
    val posterPath: String? = null,
    val airDate: String? = null
)
