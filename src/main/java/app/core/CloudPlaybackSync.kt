/*
 * Keeps queued cloud playback entries in step with the server inside Room transactions. claimGrant
 * stores a server grant on one queued entry, while applyAcks settles a sent batch by acknowledging
 * or retiring entries and then pruning old ones. claimGrant re-reads the row inside its
 * transaction, so an entry removed or replaced in the meantime is left untouched.
 */
package app.core

import androidx.room.withTransaction
import com.dorrorio.data.local.entity.CloudPlaybackEntity
import com.dorrorio.data.remote.profiles.PlaybackBatchResponse
import com.dorrorio.data.remote.profiles.PlaybackGrant
import com.dorrorio.domain.model.profile.ViewerSession

class CloudPlaybackSync {
    /** Stores [grant] on the queued entry only while its request and the signed-in session still match. */
    internal suspend fun claimGrant(repo: PlaybackRepository, key: PlaybackKey, session: ViewerSession, grant: PlaybackGrant) = repo.database.withTransaction {
        val dao = repo.database.cloudPlaybackDao()
        // A missing row means the entry is gone, so nothing is stored.
        val current = dao.get(key.scope, key.type, key.playableId) ?: return@withTransaction
        // A different requestId means a newer request replaced this one, so the grant is dropped.
        if (current.requestId != key.requestId) return@withTransaction
        if (repo.sessions.current()?.token != session.token) return@withTransaction
        // The copy keeps every other column and resets lastSentSequence and lastSentAt to 0
        // alongside the grant fields.
        repo.database.cloudPlaybackDao().put(current.copy(resumeHandle = grant.id, resumeEpoch = grant.epoch, ackVersion = grant.version, ackProgressSeconds = grant.sequence, lastSentSequence = 0, lastSentAt = 0))
    }

    /** Applies the server's acknowledgements to the sent entries, then prunes entries older than 30 days. */
    internal suspend fun applyAcks(repo: PlaybackRepository, response: PlaybackBatchResponse, entities: List<CloudPlaybackEntity>) = repo.database.withTransaction {
        // Each ack is matched to a sent entry by type and playable id; an ack with no match is
        // skipped, and if several entries match, only the first is used.
        response.data.forEach { ack ->
            val entity = entities.firstOrNull { it.type == ack.type && it.playableId == ack.id } ?: return@forEach
            val saved = ack.progress
            // A saved ack with null progress, or any status outside the four listed ones, leaves
            // the entry unchanged.
            if (ack.status == "saved" && saved != null) repo.database.cloudPlaybackDao().acknowledge(entity.scope, entity.type, entity.playableId, entity.requestId, entity.sequence, saved.version, System.currentTimeMillis())
            else if (ack.status in setOf("completed", "stale_session", "stale_event", "conflict")) repo.database.cloudPlaybackDao().retire(entity.scope, entity.type, entity.playableId, entity.requestId)
        }
        // The cutoff is now minus 30 days (30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms); the Long
        // literal keeps this product from overflowing Int. Pruning runs even when the response has
        // no acks.
        repo.database.cloudPlaybackDao().prune(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)
    }
}
