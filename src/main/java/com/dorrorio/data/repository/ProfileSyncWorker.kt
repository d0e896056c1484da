package com.dorrorio.data.repository

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.core.PlaybackEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * Sends the profile's queued playback checkpoints and continue-watching removals once the network
 * is back; either queue left for later makes WorkManager run it again.
 */
class ProfileSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val graph = EntryPointAccessors.fromApplication(applicationContext, PlaybackEntryPoint::class.java)
        // In a process WorkManager started on its own no screen has loaded the stored sign-in yet.
        val tokens = graph.tokens()
        if (!tokens.isLoggedIn()) tokens.refreshCache()
        if (!tokens.isLoggedIn()) return Result.success()
        val sent = graph.playback().syncCheckpoints()
        val removed = graph.continueWatching().flushRemovals()
        return if (sent && removed) Result.success() else Result.retry()
    }

    companion object {
        /** One run at a time under the fixed name "profile-cloud-sync"; it needs a connected network. */
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequest.Builder(ProfileSyncWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork("profile-cloud-sync", ExistingWorkPolicy.KEEP, request)
        }
    }
}
