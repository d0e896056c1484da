package app.core

import androidx.compose.ui.graphics.Color

/** Star / rating highlight colour of the details screens. */
val RatingAccentColor: Color = Color(0xFFFFC107)
