package app.core

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.dorrorio.data.remote.profiles.PlaybackRemote
import com.dorrorio.data.remote.profiles.PlaybackStartRequest
import com.dorrorio.domain.model.auth.Login
import com.dorrorio.tv.di.TvNetworkModule
import com.google.gson.JsonParser
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** An expired access token is refreshed once and the call retried; a refused refresh ends the session; the device limit is reported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRefreshTest {
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Backend reads this through its clock lambda, so adding to time moves the server's idea of
     * now without waiting.
     */
    private var time = System.currentTimeMillis()
    private val backend = Backend().apply { clock = { time } }.start()
    private val grants = ViewerGrantStore(context)
    /**
     * Deleting the file that newFile just created leaves only its path, so the DataStore begins
     * with no saved tokens.
     */
    private val tokens = TvNetworkModule.provideTokenManager(
        context, PreferenceDataStoreFactory.create { folder.newFile("t.preferences_pb").also { it.delete() } }, grants,
    )

    /**
     * The notifiers and the system property are process-wide, so without clearing them an event or
     * base URL from one test would reach the next.
     */
    @After
    fun tearDown() {
        System.clearProperty("playcine.api.base")
        SessionExpiryNotifier.pendingEvent.clear()
        DeviceLimitNotifier.pendingEvent.clear()
        backend.stop()
    }

    private fun post(path: String, vararg form: Pair<String, String>, device: String = "tv-1") = OkHttpClient().newCall(
        Request.Builder().url(backend.baseUrl + path).header("X-Device-ID", device)
            .post(FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()).build()
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** Signs in, then lets the access token expire on the server's clock. */
    private fun api(): StreamApi = runBlocking {
        post("register", "name" to "Ana Lima", "email" to "ana@example.com", "password" to "secret1")
        val login = post("login", "login" to "ana@example.com", "password" to "secret1", "device_recovery" to "false")
        tokens.saveTokens(Login(login["access_token"].asString, login["refresh_token"].asString))
        // 3_601_000 ms is one hour and one second on the server's clock.
        time += 3_601_000
        // The base URL is set before the service is built, and tearDown clears it again.
        System.setProperty("playcine.api.base", backend.baseUrl)
        TvNetworkModule.provideApiService(ProfileSessionHandler(context, tokens, grants))
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheCallsRetried() = runBlocking {
        val api = api()
        val old = tokens.getLogin()
        // Three calls at once with the expired token: one refresh, the others retry with its token
        // (a second refresh would send the rotated-out refresh token and end the session).
        val users = (1..3).map { async(Dispatchers.IO) { api.getCurrentUser() } }.awaitAll()
        assertTrue(users.all { it.email == "ana@example.com" })
        // Both tokens have rotated, and the server has dropped the old access token from its
        // sessions.
        assertNotEquals(old.accessToken, tokens.getLogin().accessToken)
        assertNotEquals(old.refreshToken, tokens.getLogin().refreshToken)
        assertTrue(tokens.getLogin().accessToken in backend.sessions && old.accessToken !in backend.sessions)
        // A successful refresh raises no session-expiry event.
        assertTrue(SessionExpiryNotifier.events.replayCache.isEmpty())
    }

    @Test
    fun aRefusedRefreshEndsTheSession() = runBlocking {
        val api = api()
        // The server no longer knows the refresh token (signed out elsewhere).
        backend.sessions.clear()
        val failure = runCatching { api.getCurrentUser() }.exceptionOrNull()
        // The refusal comes back as the original 401, exactly one expiry event is published and
        // the saved access token is wiped.
        assertEquals(401, (failure as HttpException).code())
        assertEquals(1, SessionExpiryNotifier.events.replayCache.size)
        assertNull(tokens.getLogin().accessToken)
    }

    @Test
    fun aSignInPastTheDeviceLimitIsReported() = runBlocking {
        api()
        // Three devices (the limit) are signed in already; the TV is a fourth.
        for (device in listOf("phone", "tablet")) post("login", "login" to "ana@example.com", "password" to "secret1", "device_recovery" to "false", device = device)
        // With the tokens removed, the login goes out without a session, as a fresh sign-in from
        // the TV.
        tokens.deleteTokens()
        val failure = runCatching { TvNetworkModule.provideApiService(ProfileSessionHandler(context, tokens, grants)).login("ana@example.com", "secret1", false) }
        assertEquals(403, (failure.exceptionOrNull() as HttpException).code())
        assertEquals(1, DeviceLimitNotifier.events.replayCache.size)
    }

    @Test
    fun aCallCarryingASwitchedAwayProfileTokenFailsAsANetworkError() = runBlocking {
        api()
        // The profile id switched-away stands for a viewer that is no longer selected, and the
        // call is expected to fail with the handler's message rather than an HTTP status.
        val playback = PlaybackRemote(ProfileSessionHandler(context, tokens, grants)).api
        val error = runCatching { playback.start("switched-away", 1, PlaybackStartRequest("movie", 1, "request-1")) }.exceptionOrNull()
        assertEquals("Viewer selection changed before dispatch", error?.message)
    }
}
