/*
 * Checks how activities end with the session and how players keep one instance per role, using
 * bare ComponentActivity subclasses. The first test repeats the same steps for both notifiers and
 * resets their pending events between rounds. The second test relies on callbacks registered when
 * the application object is created.
 */
package com.dorrorio.tv.session

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.core.DeviceLimitNotifier
import app.core.SessionExpiryNotifier
import com.dorrorio.tv.DorroRioTvApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Screens without a session of their own close when it ends; players keep one live activity per role (as the app registers it). */
@RunWith(RobolectricTestRunner::class)
class SessionEndAndRolesTest {
    /**
     * Local activity classes; the second test shows that a new TvPlayerActivity finishes an older
     * one, while a TvAdActivity in between is left running.
     */
    class TvAdActivity : ComponentActivity()
    class TvPlayerActivity : ComponentActivity()

    @After
    fun clear() {
        /**
         * Clearing stops a pending event from carrying into the next test or round.
         */
        SessionExpiryNotifier.pendingEvent.clear()
        DeviceLimitNotifier.pendingEvent.clear()
    }

    @Test
    fun anActivityWatchingTheSessionFinishesWhenItExpiresOrTheDeviceLimitIsReached() {
        for (notify in listOf(SessionExpiryNotifier::notifySessionExpired, DeviceLimitNotifier::notifyDeviceLimit)) {
            val activity = Robolectric.buildActivity(TvAdActivity::class.java).setup().get()
            var ending = 0
            activity.watchTvSessionEnd { ending++ }
            // Idling lets the watcher take effect before any event is sent.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(activity.isFinishing)
            notify()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            // The callback runs exactly once for each ended session.
            assertEquals(1, ending)
            clear()
        }
    }

    @Test
    fun aNewPlayerFinishesTheOlderOneOfItsRole() {
        // The role callbacks are the ones DorroRioTvApp registers as it starts (its sync work: ProfileSyncOnAppStartTest).
        ApplicationProvider.getApplicationContext<DorroRioTvApp>()
        val first = Robolectric.buildActivity(TvPlayerActivity::class.java).create().get()
        val other = Robolectric.buildActivity(TvAdActivity::class.java).create().get()
        val second = Robolectric.buildActivity(TvPlayerActivity::class.java).create().get()
        assertTrue(first.isFinishing)
        // Only the older player finishes: the ad activity and the newest player both stay open.
        assertFalse(other.isFinishing || second.isFinishing)
    }
}
