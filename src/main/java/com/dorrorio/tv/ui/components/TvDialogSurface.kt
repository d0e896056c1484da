/*
 * Puts a TV Material Surface inside a Compose Dialog window. The Dialog handles dismissal, while
 * the Surface only supplies the shape and the container and content colours. The content is laid
 * out in a BoxScope.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults

/** A dialog window holding a rounded TV surface; back (and the properties) call [onDismiss]. */
@Composable
fun TvDialogSurface(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(16.dp),
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    properties: DialogProperties = DialogProperties(),
    content: @Composable BoxScope.() -> Unit,
) {
    // Any dismiss request that the Dialog raises under the given properties goes to onDismiss. The
    // default DialogProperties raise one for a back press and for a tap outside.
    Dialog(onDismissRequest = onDismiss, properties = properties) {
        // The colours are passed through SurfaceDefaults.colors, so text inside picks up
        // contentColor unless it sets its own.
        Surface(
            modifier = modifier,
            shape = shape,
            colors = SurfaceDefaults.colors(containerColor = containerColor, contentColor = contentColor),
            content = content,
        )
    }
}
