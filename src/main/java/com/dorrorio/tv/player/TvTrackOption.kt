package com.dorrorio.tv.player

/**
 * A selectable track in the TV player, identified by its group and track index.
 */
data class TvTrackOption(
    val groupIndex: Int,
    val trackIndex: Int,
    val displayLabel: String?,
    val isSelected: Boolean,
)
