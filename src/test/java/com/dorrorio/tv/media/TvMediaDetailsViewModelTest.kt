package com.dorrorio.tv.media

import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSerializer
import app.core.EpisodesSortPreference
import app.core.MediaRepositoryImpl
import app.core.PreferencesRepositoryImpl
import app.core.PreferencesSerializer
import app.core.ProfilePreferencesRepository
import app.core.ServersRepositoryImpl
import app.core.StreamApi
import app.core.TokenManager
import app.core.UserSessionManager
import app.core.ViewerGrantStore
import app.core.backendDataWithLongSeason
import backend.Backend
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.domain.model.auth.Login
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.nio.file.Files

/** The details view model with its real repositories, stores and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvMediaDetailsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val dir = Files.createTempDirectory("details").toFile()
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).build()
    private val server = Backend(backendDataWithLongSeason()).start()
    private val api = Retrofit.Builder().baseUrl(server.baseUrl).client(OkHttpClient())
        .addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
        .build().create(StreamApi::class.java)
    private val grants = ViewerGrantStore(context)
    private val prefs = ProfilePreferencesRepository(DataStoreFactory.create(PreferencesSerializer) { File(dir, "app.pb") }, grants)
    private val tokens = TokenManager(context, PreferenceDataStoreFactory.create { File(dir, "tokens.preferences_pb") }, grants)
    private val session = UserSessionManager(DataStoreFactory.create(AuthSerializer) { File(dir, "auth.pb") }) { error("no entitlement here") }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    private fun viewModel() = TvMediaDetailsViewModel(
        MediaRepositoryImpl(api), ServersRepositoryImpl(api, db.selectedSeasonDao(), grants), EpisodesSortPreference(prefs),
        tokens, session, PreferencesRepositoryImpl(prefs), grants, SavedStateHandle(mapOf("mediaId" to "4", "mediaType" to "anime")),
    )

    private fun TvMediaDetailsViewModel.awaitState(done: (TvMediaDetailsUiState.Success) -> Boolean): TvMediaDetailsUiState.Success {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            (uiState.value as? TvMediaDetailsUiState.Success)?.takeIf(done)?.let { return it }
            Thread.sleep(20)
        }
        error("state not reached: ${uiState.value}")
    }

    @Test
    fun seasonPickIsRememberedEpisodesPageAndAFailedFavouriteRollsBack() {
        runBlocking { tokens.saveTokens(Login("access-token", "refresh-token")) }
        val first = viewModel()
        first.awaitState { it.isLoggedIn && it.episodes is TvEpisodesState.Success }
        first.selectSeason(42)
        first.awaitState { it.selectedSeasonId == 42 && it.episodes is TvEpisodesState.Success }

        // A second visit restores the picked season; its 35 episodes come 30 at a time, newest first.
        val vm = viewModel()
        var state = vm.awaitState { it.selectedSeasonId == 42 && it.episodes is TvEpisodesState.Success }
        var episodes = state.episodes as TvEpisodesState.Success
        assertEquals(30, episodes.items.size)
        assertEquals(4235, episodes.items.first().id)
        vm.loadMoreEpisodes()
        state = vm.awaitState { (it.episodes as? TvEpisodesState.Success)?.items?.size == 35 }
        episodes = state.episodes as TvEpisodesState.Success
        assertTrue(episodes.endReached)

        // The server is gone: the favourite shows at once, then rolls back.
        server.stop()
        vm.toggleFavorite()
        assertTrue((vm.uiState.value as TvMediaDetailsUiState.Success).isFavorite)
        state = vm.awaitState { !it.isFavoriteLoading }
        assertEquals(false, state.isFavorite)
    }
}
