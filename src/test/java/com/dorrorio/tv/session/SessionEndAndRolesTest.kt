package com.dorrorio.tv.session

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.core.DeviceLimitNotifier
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.core.SessionExpiryNotifier
import com.dorrorio.tv.DorroRioTvApp
import com.dorrorio.tv.auth.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Screens without a session of their own close when it ends; the app's start: sync work, one live player per role. */
@RunWith(RobolectricTestRunner::class)
class SessionEndAndRolesTest {
    class TvAdActivity : ComponentActivity()
    class TvPlayerActivity : ComponentActivity()

    @After
    fun clear() {
        SessionExpiryNotifier.pendingEvent.clear()
        DeviceLimitNotifier.pendingEvent.clear()
    }

    @Test
    fun anActivityWatchingTheSessionFinishesWhenItExpiresOrTheDeviceLimitIsReached() {
        for (notify in listOf(SessionExpiryNotifier::notifySessionExpired, DeviceLimitNotifier::notifyDeviceLimit)) {
            val activity = Robolectric.buildActivity(TvAdActivity::class.java).setup().get()
            var ending = 0
            activity.watchTvSessionEnd { ending++ }
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(activity.isFinishing)
            notify()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            assertEquals(1, ending)
            clear()
        }
    }

    @Test
    fun theAppStartsTheSyncWorkAndANewPlayerFinishesTheOlderOneOfItsRole() {
        // The app's own start (DorroRioTvApp): AppStartup on the application scope, the role callbacks registered.
        val app = ApplicationProvider.getApplicationContext<DorroRioTvApp>()
        awaitMain { runCatching { WorkManager.getInstance(app).getWorkInfosForUniqueWork("profile-cloud-sync").get().isNotEmpty() }.getOrDefault(false) }
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("profile-cloud-sync").get().single().state)
        val first = Robolectric.buildActivity(TvPlayerActivity::class.java).create().get()
        val other = Robolectric.buildActivity(TvAdActivity::class.java).create().get()
        val second = Robolectric.buildActivity(TvPlayerActivity::class.java).create().get()
        assertTrue(first.isFinishing)
        assertFalse(other.isFinishing || second.isFinishing)
    }
}
