package com.dorrorio.tv.ui.theme

import androidx.compose.ui.graphics.Color

/** Star color for ratings; the same in every TV theme. */
val RatingStarGold = Color(0xFFFFC107)
