package com.dorrorio.tv

import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.core.AppStartup
import app.core.RoleLifecycleCallbacks

/**
 * Application entry for the TV APK: registers the activity role tracking and
 * launches the startup work in the application scope.
 */
@HiltAndroidApp
class DorroRioTvApp : Hilt_DorroRioTvApp() {

    @Inject lateinit var applicationScope: CoroutineScope

    override fun onCreate() {
        super.onCreate()
        // Activity class name → player role.
        val roles = mapOf(
            "TvPlayerActivity" to "Player",
            "TvEmbedPlayerActivity" to "EmbedPlayer",
        )
        registerActivityLifecycleCallbacks(RoleLifecycleCallbacks(roles, 1))
        // applicationScope is injected during super.onCreate(), so it can be used here. Startup
        // runs asynchronously and may still be running when the first activity starts.
        applicationScope.launch {
            AppStartup.initialize(this@DorroRioTvApp)
        }
    }
}
