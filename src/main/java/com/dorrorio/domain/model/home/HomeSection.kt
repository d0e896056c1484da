/*
 * One home screen row, made of its id, optional key, heading, source kind, display style and
 * items.
 */
package com.dorrorio.domain.model.home

data class HomeSection(
    val id: Int,
    val key: String?,
    val title: String,
    val sourceType: HomeSourceType,
    val style: HomeStyle,
    val content: HomeSectionContent
)
