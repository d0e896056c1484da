package app.core

import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.data.remote.profiles.CloudProgressRequest
import com.dorrorio.data.remote.profiles.ContinueWatchingRemote
import com.dorrorio.data.remote.profiles.PlaybackRemote
import com.dorrorio.data.remote.profiles.ViewerProfilesRemote
import com.playcine.smart.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewerProfilesTest {
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val backend = Backend().start()
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()
    private val grants = ViewerGrantStore(context.also { FakeAndroidKeyStore.install() })
    private val tokens = TokenManager(context, PreferenceDataStoreFactory.create { folder.newFile("tokens.preferences_pb") }, grants)
    // The app's API client: its interceptor sends the bearer token and the stored profile session's headers.
    private val client = ProfileSessionHandler(context.also { System.setProperty("playcine.api.base", backend.baseUrl) }, tokens, grants)
    private val remote = ViewerProfilesRemote(client)
    private val scope = CoroutineScope(SupervisorJob())
    private lateinit var repository: ViewerProfileRepository
    private lateinit var model: ProfilesViewModel

    @Before
    fun signIn() {
        val auth = AuthRepositoryImpl(client.service.value)
        val login = runBlocking { auth.register("Ana", "ana@tv.example", "secret1") }
        runBlocking { tokens.saveTokens(login) }
        val coordinator = ProfileProgressCoordinator()
        repository = ViewerProfileRepository(
            remote, grants, tokens,
            UserSessionManager(DataStoreFactory.create(AuthSerializer) { File(folder.root, "auth.pb") }) { error("no subscription here") },
            auth, db,
            PlaybackRepository(PlaybackRemote(client), db, grants, scope, context, PlaybackCompletionPolicy(), coordinator),
            ContinueWatchingSync(ContinueWatchingRemote(client), db, grants, scope, context, coordinator),
        )
        model = ProfilesViewModel(repository)
    }

    @After
    fun tearDown() {
        System.clearProperty("playcine.api.base")
        scope.cancel()
        backend.stop()
        db.close()
    }

    private fun await(condition: (ProfileListParams) -> Boolean): ProfileListParams {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition(model.state.value)) return model.state.value
            Thread.sleep(10)
        }
        throw AssertionError("timed out at ${model.state.value}")
    }

    private fun run(intent: ProfilesIntent): ProfileListParams {
        model.onAction(intent)
        return await { !it.isBusy }
    }

    private fun profile(name: String) = model.state.value.data!!.data.first { it.name == name }

    @Test
    fun lockedProfileNeedsItsPinItsSessionIsSentAndLogoutDropsIt() {
        run(LoadProfiles)
        run(ProfilesIntent.CreateProfile("Lina", false, "owl", null))
        run(ProfilesIntent.SetPin(profile("Lina"), "1234"))
        val lina = profile("Lina")
        assertTrue(lina.hasPin)

        assertEquals(R.string.profiles_error_pin_invalid, run(ProfilesIntent.SelectProfile(lina, "0000")).errorRes)
        assertNull(grants.getSession())

        val state = run(ProfilesIntent.SelectProfile(lina, "1234"))
        assertNull(state.errorRes)
        assertEquals(ProfilesMode.Content, state.mode)
        assertEquals(lina.id, model.session.value!!.profile.id)
        // The server takes the stored profile token on a call that needs the profile session.
        assertEquals(lina.id, runBlocking { remote.setCloudProgress(CloudProgressRequest(false)) }.data.id)

        // Logout (confirmed in the selection screen's dialog) drops the profile session and the account tokens.
        run(ProfilesIntent.Logout)
        assertNull(grants.getSession())
        assertNull(tokens.getLogin().accessToken)
    }

    @Test
    fun statisticsShowTheSelectedProfile() {
        run(LoadProfiles)
        val ana = profile("Ana")
        run(ProfilesIntent.SelectProfile(ana, null))
        val statistics = SelectedProfileViewModel(repository)
        var tries = 0
        while (statistics.state.value.loading && tries++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val state = statistics.state.value
        assertEquals(ana.id, state.profile!!.id)
        assertEquals(ana.id, state.stats!!.profileId)
        assertNull(state.error)
    }

    @Test
    fun profilesAreCreatedRenamedDeletedAndRestored() {
        run(LoadProfiles)
        run(ProfilesIntent.CreateProfile("Kids", true, "fox", null))
        assertEquals(1L, model.state.value.savedVersion)
        val kids = profile("Kids")
        assertTrue(kids.isKids)
        assertEquals(12, kids.maturityLevel)

        run(ProfilesIntent.UpdateProfile(kids, "Children", true, "cat", 7))
        val renamed = profile("Children")
        assertEquals("cat" to 7, renamed.avatarKey to renamed.maturityLevel)

        run(ProfilesIntent.DeleteProfile(renamed))
        assertEquals("deleted", profile("Children").status)
        run(ProfilesIntent.RestoreProfile(profile("Children")))
        assertEquals("active", profile("Children").status)
    }
}
