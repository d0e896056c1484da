/*
 * Collects one stream of an array into a sink, closing the sink once a shared counter shows every
 * stream is done, and fetches a watch type as a domain WatchType.
 */
package app.core

import com.dorrorio.data.remote.dto.user.WatchTypeDto
import com.dorrorio.domain.model.WatchType
import java.util.concurrent.atomic.AtomicInteger

class WatchTypeLoader {
    suspend fun loadStreams(
        streams: Array<ValueStream>,
        index: Int,
        remaining: AtomicInteger,
        callback: ChannelSink,
    ) {
        try {
            streams[index].collect(StreamCollector(callback, index))
        } finally {
            // Runs even if collect throws, so only the call that brings the counter to zero closes
            // the sink.
            if (remaining.decrementAndGet() == 0) {
                callback.close(null)
            }
        }
    }

    suspend fun loadWatchType(
        holder: ViewerHolder,
        session: Int,
        ticket: String,
        station: String,
    ): WatchType {
        val remoteStation: WatchTypeDto = holder.apiClient.getWatchType(session, ticket, station)
        return WatchType(
            type = remoteStation.type,
            message = remoteStation.message,
        )
    }
}
