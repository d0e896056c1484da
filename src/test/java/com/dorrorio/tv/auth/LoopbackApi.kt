package com.dorrorio.tv.auth

import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.TokenManager
import app.core.ViewerGrantStore
import java.io.File
import app.core.StreamApi
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A loopback HTTP server answering each request with [answer] (status, JSON), and the app's StreamApi on it. */
class LoopbackApi(answer: (path: String, form: Map<String, String>, body: String) -> Pair<Int, String>) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val form = body.split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val (status, json) = answer(ex.requestURI.path.removePrefix("/api/"), form, body)
            val bytes = json.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val api: StreamApi = streamApi("http://127.0.0.1:${server.address.port}/api/")

    fun stop() = server.stop(0)
}

/** The app's API interface on a plain Retrofit client for [baseUrl]. */
fun streamApi(baseUrl: String): StreamApi = Retrofit.Builder()
    .baseUrl(baseUrl)
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(StreamApi::class.java)

/** A TokenManager on its own files under the app's files dir. */
fun tokenManager(name: String): TokenManager {
    val context = ApplicationProvider.getApplicationContext<Application>()
    return TokenManager(
        context,
        PreferenceDataStoreFactory.create { File(context.filesDir, "$name.preferences_pb") },
        ViewerGrantStore(context),
    )
}

/** Runs the main looper (and its delayed tasks) until [done] holds or 10 s pass. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        Thread.sleep(5)
    }
}
