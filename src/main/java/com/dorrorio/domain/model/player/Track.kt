/*
 * Describes one media track by id, optional title and language, and an external flag.
 */
package com.dorrorio.domain.model.player

data class Track(
    val id: Int,
    val title: String?,
    val language: String?,
    val isExternal: Boolean = false
)
