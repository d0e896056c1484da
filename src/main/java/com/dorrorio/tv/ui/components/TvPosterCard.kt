package com.dorrorio.tv.ui.components

/** Data shown by a poster card. */
data class TvPosterCard(
    val id: Int,
    val title: String,
    val imageUrl: String?,
    val type: String,
    val premium: Boolean,
    val ongoing: Boolean,
    val rating: Float?,
    val year: String?,
    val subtitle: String?,
    val backdropUrl: String? = null,
)
