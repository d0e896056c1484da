/*
 * Bundles a season name, year, season id and count with its Media items.
 */
package com.dorrorio.domain.model.season

import app.core.Media

data class SeasonInfo(
    val season: String,
    val year: Int,
    val seasonId: Int,
    val count: Int,
    val items: List<Media>
)
