package com.dorrorio.tv.player.composables

/**
 * One panel row: a label, optional supporting line, selection state, and a lock flag.
 */
data class TvPanelRow(
    val label: String,
    val supporting: String? = null,
    val isCurrent: Boolean = false,
    val isLocked: Boolean = false,
)
