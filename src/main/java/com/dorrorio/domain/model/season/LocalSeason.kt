/*
 * Pairs a year with a single Season in an immutable value.
 */
package com.dorrorio.domain.model.season

data class LocalSeason(val year: Int, val season: Season)
