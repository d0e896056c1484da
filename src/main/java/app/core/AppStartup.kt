package app.core

import android.content.Context
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.dorrorio.data.repository.ProfileSyncWorker

/**
 * Work the app starts with: WorkManager through App Startup (a no-op when its provider already ran),
 * then the profile sync, so progress queued in an earlier run is sent once the network is there.
 */
object AppStartup {
    fun initialize(context: Context) {
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer::class.java)
        ProfileSyncWorker.enqueue(context)
    }
}
