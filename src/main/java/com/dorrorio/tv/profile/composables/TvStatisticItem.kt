/*
 * Holds one labelled integer statistic together with its display colour.
 */
package com.dorrorio.tv.profile.composables

import androidx.compose.ui.graphics.Color

data class TvStatisticItem(val label: String, val value: Int, val color: Color)
