package app.core

import android.content.Context
import com.dorrorio.data.repository.ProfileSyncWorker

/** Work the app starts with: progress queued in an earlier run is sent once the network is there. */
object AppStartup {
    fun initialize(context: Context) = ProfileSyncWorker.enqueue(context)
}
