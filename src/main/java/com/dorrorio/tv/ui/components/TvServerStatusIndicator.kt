package com.dorrorio.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.core.TvServer
import com.dorrorio.domain.model.servers.ServerStatus

/** Tint of a server that has not been tried yet (or needs an ad). */
val TvStatusReady = Color(0xFFFFB300)

/** Tint of a server whose links were extracted (or a watched item). */
val TvStatusWorking = Color(0xFF43A047)

private val TvStatusDown = Color(0xFFE53935)

/** A spinner while the server's links are being extracted, else a dot in the server's status colour. */
@Composable
fun TvServerStatusIndicator(server: TvServer, modifier: Modifier = Modifier) {
    if (server.isExtracting) {
        CircularProgressIndicator(modifier = modifier.size(14.dp), strokeWidth = 2.dp)
        return
    }
    val color = when (server.status) {
        ServerStatus.READY -> TvStatusReady
        ServerStatus.WORKING -> TvStatusWorking
        ServerStatus.DOWN -> TvStatusDown
    }
    Box(modifier = modifier.size(10.dp).background(color, CircleShape))
}
