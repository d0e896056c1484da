/*
 * Wipes watch progress for the current session: it purges cloud progress remotely, clears the
 * scope's local playback and continue-watching rows in one transaction, then invalidates the
 * session.
 */
package app.core

import com.dorrorio.data.remote.profiles.CloudPurgeRequest

private suspend fun ViewerProfileRepository.clearViewerProgress() {
    // Without a current session it throws before anything, remote or local, is touched.
    val scope = session.currentSession() ?: throw ProfileException(ProfileErrorKind.SESSION_REQUIRED)

    remote.purgeCloud(CloudPurgeRequest("DELETE_CLOUD_PROGRESS"))
    database.inTransaction {
        database.cloudPlaybackDao.clearScope(scope.scope)
        database.continueWatchingDao.clearCache(scope.scope)
        database.continueWatchingDao.clearRemovals(scope.scope)
    }
    session.invalidate()
}
