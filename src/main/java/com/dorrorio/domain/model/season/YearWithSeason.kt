/*
 * Pairs a year with an optional Season list; the null default differs from an empty list.
 */
package com.dorrorio.domain.model.season

data class YearWithSeason(
    val year: Int,
    val seasons: List<Season>? = null
)
