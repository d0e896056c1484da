package app.core

import com.dorrorio.domain.model.servers.ServerStatus
import com.dorrorio.domain.model.stream.ExtractedVideo

/** One row of a server list: its name, status and, once extracted, its qualities. */
data class TvServer(
    val name: String,
    val status: ServerStatus = ServerStatus.READY,
    val videos: List<ExtractedVideo>? = null,
    val isExtracting: Boolean = false,
    val canRefresh: Boolean = false,
)
