/*
 * For each history row in the session's viewer scope, deduplicated by CoroutineUtils2.key, this
 * looks up the cloud playback for the row's cloud key and version. It stores a progress removal
 * for that key and version unless one granted to profileId already exists. It then retires the
 * playback when its playableId equals profileId. Rows with no version or an "unknown" key cause no
 * writes.
 */
package app.core

import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.domain.model.history.History
import com.dorrorio.domain.model.profile.ViewerSession
import java.util.UUID
import app.core.ContinueWatchingSync
import app.core.CoroutineUtils2

/**
 * Stores a progress removal for each distinct history entry of the session's viewer scope and
 * retires the matching cloud playback when it belongs to [profileId].
 */
class ContinueWatchingCleanupCoroutine(
    private val histories: List<History>,
    private val repository: ContinueWatchingSync,
    private val session: ViewerSession,
    private val profileId: String
) {
    suspend operator fun invoke() {
        val database = repository.database
        histories
            .filter { it.viewerScope == session.scope }
            .distinctBy(CoroutineUtils2::key)
            .forEach { row ->
                val cloudVersion = CoroutineUtils2.version(row) ?: return@forEach
                val cloudKey = CoroutineUtils2.cloudKey(row)
                // The literal "unknown" key marks a row that cannot be matched, so nothing is
                // stored or retired for it.
                if (cloudKey == "unknown") return@forEach
                // Non-null only when a playback exists for this scope, key and version and its
                // playableId equals profileId.
                val retired = database
                    .getCloudPlaybackDao()
                    .get(session.scope, cloudKey, cloudVersion)
                    ?.takeIf { it.playableId == profileId }
                val existing = database
                    .getContinueWatchingDao()
                    .removal(session.scope, cloudKey, cloudVersion)
                // A removal already granted to profileId is left as is, so repeated runs keep its
                // savedRequestId and timestamp.
                if (existing == null || existing.grantHash != profileId) {
                    // targetCloudVersion prefers the retired playback's version, for example 7,
                    // then the row's own cloudVersion, then 0 when both are null.
                    database.getContinueWatchingDao().putRemoval(
                        ProgressRemovalEntity(
                            viewerScope = session.scope,
                            cloudKey = cloudKey,
                            cloudVersion = cloudVersion,
                            grantHash = profileId,
                            targetCloudVersion = retired?.version ?: (row.cloudVersion ?: 0L),
                            savedRequestId = UUID.randomUUID().toString(),
                            updatedAtMs = System.currentTimeMillis()
                        )
                    )
                }
                // Retirement happens even when the existing removal was kept.
                retired?.let { database.getCloudPlaybackDao().retire(it.scope, it.type, it.cloudVersion, it.requestId) }
            }
    }
}
