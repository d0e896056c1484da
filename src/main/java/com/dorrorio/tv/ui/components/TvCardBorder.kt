package com.dorrorio.tv.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.CardBorder
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme

/** The shared TV card shape. */
val TvCardShape: Shape = RoundedCornerShape(8.dp)

/** TV card border: a 3dp stroke in the theme's border colour on [shape], shown while focused. */
@Composable
fun tvCardBorder(shape: Shape = TvCardShape): CardBorder =
    CardDefaults.border(focusedBorder = Border(BorderStroke(3.dp, MaterialTheme.colorScheme.border), shape = shape))
