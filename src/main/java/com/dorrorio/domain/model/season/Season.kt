/*
 * Holds a season's numeric id, name and count; equality compares all three.
 */
package com.dorrorio.domain.model.season

data class Season(
    val id: Int,
    val name: String,
    val count: Int
)
