/*
 * Checks the app's on-disk stores: the JSON serializers, the player preferences repository, the
 * per-viewer search history and the per-profile app preferences. The DataStores run in `scope` and
 * live in a temporary folder. `sessions` is shared by the history manager and the profile
 * preferences. `signIn` and writing `_session` directly decide which viewer those two read and
 * write, so the order of these calls inside a test sets what each assertion sees.
 */
package app.core

import android.app.Application
import android.os.SystemClock
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.dorrorio.domain.model.preferences.ApplicationPreferences
import com.dorrorio.domain.model.preferences.BehaviorPreferences
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import com.dorrorio.domain.model.preferences.PlayerPreferencesData
import com.dorrorio.domain.model.preferences.ThemeType
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.domain.model.profile.ViewerSession
import com.dorrorio.domain.model.user.ActiveBan
import com.dorrorio.domain.model.user.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageDataStoresTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Every DataStore in these tests runs in this scope. SupervisorJob keeps one failing child
     * from cancelling the others, and `stop()` cancels the scope after each test so no store
     * outlives its test.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * One grant store is shared by every store that keys data on the current viewer. Tests switch
     * the viewer by setting its `_session` rather than by signing in through the app.
     */
    private val sessions = ViewerGrantStore(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = scope.cancel()

    /**
     * Writes `value` to an in-memory byte stream and decodes those same bytes, so an equality
     * check proves that nothing is lost in encoding.
     */
    private fun <T> roundTrip(serializer: Serializer<T>, value: T): T = runBlocking {
        val out = ByteArrayOutputStream()
        serializer.writeTo(value, out)
        serializer.readFrom(ByteArrayInputStream(out.toByteArray()))
    }

    /**
     * Puts a session for a non-main, non-kids profile with id `profileId` straight into the grant
     * store. Its timestamps are taken from the current wall clock and from elapsedRealtime.
     */
    private fun signIn(profileId: Long) {
        val now = System.currentTimeMillis()
        val profile = ViewerProfile(profileId, "P$profileId", isMain = false, isKids = false, hasPin = false, status = "active")
        sessions._session.value = ViewerSession(ApiClientFactory.baseUrl(), 1, profile, "t", "h", now + 60_000, now - 1, SystemClock.elapsedRealtime())
    }

    @Test
    fun serializersRoundTripAndRejectBrokenJson() {
        val user = UserPreferences(id = 4, name = "Ana", email = "a@b.c", premium = true, activeBan = ActiveBan(reason = "spam"))
        assertEquals(user, roundTrip(AuthSerializer, user))
        val prefs = ApplicationPreferences(notifications = mapOf("news" to false), profileBehavior = mapOf("7" to BehaviorPreferences(directPlayOverride = true)))
        assertEquals(prefs, roundTrip(PreferencesSerializer, prefs))
        // Moves autoplay and speed away from their defaults, so the round trip is checked on
        // values a default instance would not supply.
        val player = PlayerPreferencesData().let { it.copy(player = it.player.copy(autoplay = false, defaultSpeed = 1.5f)) }
        assertEquals(player, roundTrip(PlayerPreferencesSerializer, player))
        // The input `{"player":` is truncated JSON and must raise SerializationException. Reaching
        // the AssertionError means it was read and fails the test.
        try {
            runBlocking { PlayerPreferencesSerializer.readFrom(ByteArrayInputStream("{\"player\":".toByteArray())) }
            throw AssertionError("broken JSON was read")
        } catch (expected: SerializationException) {
        }
    }

    @Test
    fun playerPreferencesRepositoryUpdatesOnlyThePlayerSettings() = runBlocking {
        // The file is created and then deleted, so the store starts with no file and serves
        // defaults. The next assertion relies on autoplay defaulting to true.
        val store = DataStoreFactory.create(PlayerPreferencesSerializer, scope = scope) { folder.newFile("player.json").also { it.delete() } }
        val repository = PlayerPreferencesRepositoryImpl(store)
        assertEquals(true, repository.playerSettings.first().autoplay)
        repository.updatePlayerSettings { it.copy(autoplay = false) }
        assertEquals(false, repository.data.first().autoplay)
        // Only the player section was updated, so the gesture section in the raw store still
        // equals the default one.
        assertEquals(PlayerPreferencesData().gesture, store.data.first().gesture)
    }

    @Test
    fun searchHistoryKeepsTheTenNewestPerViewer() = runBlocking {
        val store = PreferenceDataStoreFactory.create(scope = scope) { folder.root.resolve("search.preferences_pb") }
        val manager = SearchHistoryManager(store, sessions)
        (1..12).forEach { manager.add("q$it") }
        manager.add("q5")
        assertEquals(listOf("q5", "q12", "q11", "q10", "q9", "q8", "q7", "q6", "q4", "q3"), manager.history.first())
        // Removing one entry leaves 9 and does not refill from entries dropped earlier.
        manager.remove("q12")
        assertEquals(9, manager.history.first().size)

        // Viewer 7 starts with an empty history. `clear()` only wipes viewer 7's list: once the
        // session is nulled, the history kept without a session is back with q5 first.
        signIn(7)
        assertEquals(emptyList<String>(), manager.history.first())
        manager.add("kids")
        manager.clear()
        assertEquals(emptyList<String>(), manager.history.first())
        sessions._session.value = null
        assertEquals("q5", manager.history.first().first())
    }

    @Test
    fun appPreferencesKeepEachProfilesDisplayAndBehavior() = runBlocking {
        val store = DataStoreFactory.create(PreferencesSerializer, scope = scope) { folder.root.resolve("prefs.json") }
        // The preferences repository wraps a profile-aware store bound to the same `sessions`, so
        // writes land under whichever profile is signed in.
        val repository = PreferencesRepositoryImpl(ProfilePreferencesRepository(store, sessions))
        signIn(7)
        // Writes display and behavior changes while profile 7 is current.
        repository.store.runWithProfileId {
            it.copy(
                display = it.display.copy(episodesSortBy = EpisodesSortBy.ASC, themeType = ThemeType.DOOM),
                behavior = it.behavior.copy(directPlayOverride = true),
            )
        }
        val seen = repository.appPreferences.first()
        assertEquals(listOf(EpisodesSortBy.ASC, ThemeType.DOOM, true), listOf(seen.display.episodesSortBy, seen.display.themeType, seen.behavior.directPlayOverride))

        // Another profile sees the shared theme but its own (default) sort order and behavior.
        signIn(8)
        // For profile 8 the sort order falls back to its default, DESC, while the theme written
        // under profile 7 still shows.
        val other = repository.preferencesFlow.first()
        assertEquals(listOf(EpisodesSortBy.DESC, ThemeType.DOOM), listOf(other.display.episodesSortBy, other.display.themeType))
        assertNull(other.behavior.directPlayOverride)
        // Profile 7's override is not written to the store's top-level behavior, which stays null.
        assertNull(store.data.first().behavior.directPlayOverride)
    }
}
