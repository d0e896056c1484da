package com.dorrorio.tv.shell

import app.core.oi2

/** A navigation entry in the TV shell. */
data class TvNavItem(
    val icon: oi2,
    val label: String,
    val selected: Boolean,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
)
