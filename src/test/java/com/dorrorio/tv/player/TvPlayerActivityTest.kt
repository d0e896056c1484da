package com.dorrorio.tv.player

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.signOut
import com.dorrorio.tv.selectMainProfile
import com.dorrorio.tv.standInData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The native player as the servers screen starts it: the stand-in's stream plays, its position is saved and resumed, and a next episode it cannot play is handed back. */
@RunWith(RobolectricTestRunner::class)
class TvPlayerActivityTest {
    // Drives the screen's frames: a test before this one may leave Compose on a test clock.
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val folder = TemporaryFolder()
    private var backend: Backend? = null
    private var host: TvRouteHost? = null

    @After
    fun tearDown() {
        host?.signOut()
        backend?.stop()
    }

    /** Runs the main looper, moving the clock the player reads, until [done] holds. */
    private fun pumpUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    /** Signed in with the main viewer profile chosen, as the app is when it reaches the servers screen. */
    private fun host(data: File = File("stubs/backend/data")): TvRouteHost {
        val host = TvRouteHost(Backend(data).start().also { backend = it }).also { this.host = it }
        host.signIn()
        host.selectMainProfile()
        return host
    }

    private fun play(host: TvRouteHost): Pair<ActivityScenario<TvPlayerActivity>, TvPlayerViewModel> {
        val args = TvPlayerArgs(
            "Sky Forge", "E1", "anime", 4, 401, "Stand-in", 0,
            listOf(TvPlayerSource("Normal", host.backend.baseUrl + "media/stream.wav", emptyMap())), 0, 402, 41, 1, 1f,
        )
        val scenario = ActivityScenario.launchActivityForResult<TvPlayerActivity>(host.app.tvPlayerIntent(args))
        lateinit var vm: TvPlayerViewModel
        scenario.onActivity { vm = ViewModelProvider(it)[TvPlayerViewModel::class.java] }
        return scenario to vm
    }

    @Test
    fun playsTheStreamAndResumesWhereItWasLeft() {
        val host = host()
        val (first, player) = play(host)
        pumpUntil { player.uiState.value.isPlaying && player.player.currentPosition > 500 }
        player.seekTo(30_000)
        pumpUntil { player.uiState.value.isPlaying && player.player.currentPosition > 30_000 }
        first.close()

        val (second, again) = play(host)
        pumpUntil { again.player.duration > 0 && again.player.currentPosition >= 30_000 }
        second.close()
    }

    @Test
    fun aNextEpisodeItCannotPlayIsHandedBackToTheCaller() {
        // Episode 402 made premium: it lists no link for this unpaid viewer.
        val data = standInData(folder.newFolder(), 4) {
            getAsJsonArray("seasons")[0].asJsonObject.getAsJsonArray("episodes")[1].asJsonObject.addProperty("premium", true)
        }
        val (scenario, player) = play(host(data))
        pumpUntil { player.uiState.value.isPlaying }
        player.playNextNow()
        lateinit var activity: TvPlayerActivity
        scenario.onActivity { activity = it }
        pumpUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(402, shadowOf(activity).resultIntent.getIntExtra(EXTRA_NEXT_EPISODE_ID, 0))
        scenario.close()
    }
}
