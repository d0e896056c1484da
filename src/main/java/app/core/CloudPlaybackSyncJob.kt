package app.core

class CloudPlaybackSyncJob(
    private val service: PlaybackRepository,
    private val playback: PlaybackKey,
    private val position: Long,
    private val duration: Long,
    private val playbackState: BooleanHolder,
    private val autoPlay: Boolean,
    private val currentTime: Long
) {
    suspend fun run() {
        val database = service.database
        val curr = database.cloudPlaybackDao().get(playback.scope, playback.type, playback.playableId)
        // A missing row, another request or grant, or a retired row leaves playbackState untouched.
        if (curr == null || curr.requestId != playback.requestId || curr.grantHash != playback.grantHash || !curr.active) {
            return
        }
        // A position past the end is stored as the duration, so 95000 of 90000 becomes 90000.
        val safePosition = if (position > duration) duration else position
        if (curr.position == safePosition && curr.duration == duration) {
            // With nothing changed nothing is written. The flag is raised only for autoplay on a
            // row still dirty.
            playbackState.value = autoPlay && curr.dirty
            return
        }
        database.cloudPlaybackDao().put(
            curr.copy(
                sequence = curr.sequence + 1L,
                position = safePosition,
                duration = duration,
                playedAt = currentTime,
                dirty = curr.sessionId != null
            )
        )
        // Per-title offset (0..30000) added to the minimum interval between uploads
        val offset = (playback.playableId.hashCode().toLong() and 0x7fffffffL) % 30001L
        // Needs a server session, then autoplay, the policy, or enough elapsed time. With offset 12000
        // that is 312000.
        playbackState.value = curr.sessionId != null &&
            (autoPlay || service.progress.shouldPersist(position, duration) ||
                currentTime - curr.lastFlush >= 300000L + offset)
    }
}
