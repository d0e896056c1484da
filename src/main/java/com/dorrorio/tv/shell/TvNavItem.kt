package com.dorrorio.tv.shell

import androidx.compose.ui.graphics.vector.ImageVector

/** A navigation entry in the TV shell. */
data class TvNavItem(
    val icon: ImageVector,
    val label: String,
    val selected: Boolean,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
)
