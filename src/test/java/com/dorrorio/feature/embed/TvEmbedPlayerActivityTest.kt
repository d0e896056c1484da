/*
 * Launches TvEmbedPlayerActivity the way the servers screen does, against a started Backend and a
 * loopback server holding one embed page at /e/401. Each test signs in and selects the main
 * profile before launching. `pumpUntil` drives the Robolectric main looper while background work
 * runs. One test follows a play-state poll, a play/pause key and a resume after reopening; the
 * other checks which requests the ad-blocking client answers empty.
 */
package com.dorrorio.feature.embed

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import androidx.test.core.app.ActivityScenario
import app.core.AdBlockWebViewClient
import app.core.EmbedConfig
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.signOut
import com.dorrorio.tv.selectMainProfile
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration

/** The embed player as the servers screen starts it: the host's page loads, keys reach its video, the position is saved on stop and resumed. */
@RunWith(RobolectricTestRunner::class)
class TvEmbedPlayerActivityTest {
    private val backend = Backend().start()
    /**
     * The one route serves a page whose video points at /v/401.mp4 on this same server.
     */
    private val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/e/401") { ex ->
            val body = "<html><body><video src=\"/v/401.mp4\"></video></body></html>".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
            ex.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${page.address.port}/e/401"

    /**
     * Lazy, so the host is built on first use. `tearDown` signs it out before stopping both
     * servers.
     */
    private val host by lazy { TvRouteHost(backend) }

    @After
    fun tearDown() {
        host.signOut()
        page.stop(0)
        backend.stop()
    }

    /**
     * Each round advances the main looper 200 ms of virtual time and sleeps 5 ms of real time for
     * background threads. It gives up after 15 s of wall time, and `assertTrue` then fails.
     */
    private fun pumpUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    private fun open(host: TvRouteHost): ActivityScenario<TvEmbedPlayerActivity> {
        // The page URL comes first and 401 matches the served path. The config travels as the
        // "embed_args" extra.
        val config = EmbedConfig(url, "Sky Forge", "E1", "Embed", null, null, 4, "anime", 401, 41, 1, 1f, null)
        return ActivityScenario.launch(Intent(host.app, TvEmbedPlayerActivity::class.java).putExtra("embed_args", config))
    }

    @Test
    fun loadsThePageDrivesItsVideoAndResumesWhereItStopped() {
        host.signIn()
        host.selectMainProfile()
        val first = open(host)
        lateinit var activity: TvEmbedPlayerActivity
        first.onActivity { activity = it }
        // Waits until the WebView has actually loaded the embed URL before touching its shadow.
        pumpUntil { activity.webState.webView?.let { shadowOf(it).lastLoadedUrl } == url }
        val web = shadowOf(activity.webState.webView!!)

        // The page answers the player's state poll: playing at 30 s of 60 s.
        pumpUntil { web.lastEvaluatedJavascriptCallback != null }
        web.lastEvaluatedJavascriptCallback.onReceiveValue("\"1|30000|60000|1\"")
        // The play/pause key is turned into JavaScript run in the page that toggles its video.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        pumpUntil { web.lastEvaluatedJavascript.contains("if (v.paused) { v.play(); } else { v.pause(); }") }
        // Closing the scenario stops the activity, which is where the position is saved.
        first.close()

        // Reopened, it seeks the page's video to the saved position.
        open(host).use { again ->
            lateinit var second: TvEmbedPlayerActivity
            again.onActivity { second = it }
            // The new instance picks up the saved 30 s as a pending seek for the page's video.
            pumpUntil { second.webState.pendingSeekMs == 30_000L }
        }
    }

    @Test
    fun aRequestToAListedAdHostGetsAnEmptyAnswerWhileThePagesOwnPass() {
        host.signIn()
        host.selectMainProfile()
        open(host).use { scenario ->
            lateinit var activity: TvEmbedPlayerActivity
            scenario.onActivity { activity = it }
            pumpUntil { activity.webState.webView?.let { shadowOf(it).lastLoadedUrl } == url }
            val view = activity.webState.webView!!
            // The cast fails the test if the WebView carries any other client.
            val client = shadowOf(view).webViewClient as AdBlockWebViewClient
            // Builds a minimal GET for a sub-resource, not the main frame, to call the client
            // directly.
            fun request(to: String) = client.shouldInterceptRequest(view, object : WebResourceRequest {
                override fun getUrl() = Uri.parse(to)
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })

            // A listed ad host gets a response with empty data. The page's own resource gets null
            // so the WebView loads it normally, and only the blocked request is counted.
            assertEquals(0, request("https://doubleclick.net/ad.js")!!.data.available())
            assertNull(request("http://127.0.0.1:${page.address.port}/v/401.mp4"))
            assertEquals(1, client.blockedCounter.value)
        }
    }
}
