/*
 * Builds a remembered placeholder painter from the vector resource of a placeholder kind. It uses
 * the theme's onSurfaceVariant as the tint and a 45%-alpha surfaceVariant as the dim color.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import androidx.tv.material3.MaterialTheme
import app.core.TvPlaceholderKind
import app.core.TvPlaceholderPainter

/** Placeholder painter for a [kind], tinted with the theme's colors. */
@Composable
fun rememberTvPlaceholder(kind: TvPlaceholderKind): Painter {
    val tint = MaterialTheme.colorScheme.onSurfaceVariant
    val dim = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)
    val drawable = rememberVectorPainter(ImageVector.vectorResource(kind.avdRes))
    // Keyed on all four inputs, so a theme change or a different kind yields a new painter rather
    // than a stale one.
    return remember(drawable, kind, tint, dim) { TvPlaceholderPainter(drawable, tint, dim, kind.contentScale) }
}
