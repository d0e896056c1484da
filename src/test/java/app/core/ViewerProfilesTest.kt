/*
 * Drives ProfilesViewModel and the profiles repository against a freshly started Backend, reached
 * through a signed-in TvRouteHost. `run` sends one intent and pumps the main looper until the
 * model is no longer busy, so each step sees the settled state. The tests cover suspending
 * profiles by quota, reactivating them into a free slot or by a swap, and the profile session
 * expiring on the Robolectric clock.
 */
package app.core

import android.os.Looper
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** Rules of the viewer profiles: quota activation and the profile session's lifetime (the app's repository from its Hilt graph). */
@RunWith(RobolectricTestRunner::class)
class ViewerProfilesTest {
    /**
     * The backend is started and the fake key store installed before the host is built. The host
     * signs in at construction, so each test instance begins signed in, and `stop()` shuts it
     * down.
     */
    private val host = TvRouteHost(Backend().start().also { FakeAndroidKeyStore.install() }).apply { signIn() }
    private val repository = host.profiles
    private val model = ProfilesViewModel(repository)

    @After
    fun stop() = host.stop()

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, which is
     * roughly 5 s plus idle time. It returns the first state that is not busy and otherwise fails
     * with the last state.
     */
    private fun run(intent: ProfilesIntent): ProfileListParams {
        model.onAction(intent)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!model.state.value.isBusy) return model.state.value
            Thread.sleep(10)
        }
        throw AssertionError("timed out at ${model.state.value}")
    }

    private fun status(name: String) = model.state.value.data!!.data.single { it.name == name }.status

    @Test
    fun aSuspendedProfileTakesAFreeSlotElseSwapsWithTheLastActiveOne() {
        run(LoadProfiles)
        // With the main profile and B..E created, no slot remains, as the next assertion checks.
        for (name in listOf("B", "C", "D", "E")) run(ProfilesIntent.CreateProfile(name, false, "owl", null))
        val data = model.state.value.data!!
        assertEquals(0, data.remaining)
        // Choosing every profile except E as the quota leaves E suspended after a reload.
        runBlocking { repository.chooseQuota(data.data.filter { it.name != "E" }.map { it.id }) }
        run(LoadProfiles)
        assertEquals("suspended", status("E"))

        // One slot free: E takes it.
        run(ProfilesIntent.ActivateProfile(model.state.value.data!!.data.single { it.name == "E" }))
        assertEquals("active", status("E"))

        // No slot free: E swaps with the last active profile that is not the main one.
        runBlocking { repository.chooseQuota(model.state.value.data!!.data.filter { it.name != "E" }.map { it.id }) }
        // F, created after the new quota, becomes the last active profile, so activating E must
        // suspend F.
        run(ProfilesIntent.CreateProfile("F", false, "owl", null))
        run(ProfilesIntent.ActivateProfile(model.state.value.data!!.data.single { it.name == "E" }))
        assertEquals("active" to "suspended", status("E") to status("F"))
    }

    @Test
    fun theProfileSessionEndsAfterTwelveHours() {
        // A fresh backend holds only the main profile, so `single()` fails if any other exists.
        val main = runBlocking { repository.loadProfiles() }.data.single()
        runBlocking { repository.selectProfile(main.id, null) }
        assertNotNull(repository.session.getSession())
        // Only Robolectric's clock moves. Exactly 12 hours is enough for `getSession()` to return
        // null.
        ShadowSystemClock.advanceBy(Duration.ofHours(12))
        assertNull(repository.session.getSession())
    }
}
