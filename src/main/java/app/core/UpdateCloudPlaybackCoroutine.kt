/*
 * Writes the current playback entity only if the stored row for this key, timestamp and generation
 * carries the same request id.
 */
package app.core

import com.dorrorio.data.local.entity.CloudPlaybackEntity

private suspend fun PlaybackRepository.updateCloudPlayback(
    key: PlaybackKey,
    updatedAt: String,
    syncGenerationId: Long,
    requestId: String,
    now: MutableStateHolder
) {
    val existing = database.cloudPlaybackDao.get(
        key.id,
        updatedAt,
        syncGenerationId
    )
    // No stored row gives null, which never equals the non-null requestId, so nothing is written.
    val sameGeneration = existing?.requestId == requestId
    if (sameGeneration) database.cloudPlaybackDao.put(now.value as CloudPlaybackEntity)
}
