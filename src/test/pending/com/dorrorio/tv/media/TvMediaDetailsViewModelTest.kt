// Not compiled yet (Maven compiles src/test/java only): move to src/test/java/com/dorrorio/tv/media once
// TokenManager (isLoggedInFlow), UserSessionManager and servers' calculateNewRating compile; replace the two
// constructor calls marked PENDING with the real ones (TokenManager signed in, UserSessionManager guest).
package com.dorrorio.tv.media

import android.app.Application
import androidx.datastore.core.DataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.domain.model.user.User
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
import org.junit.Assert.assertTrue
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import android.os.Looper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
/** Details VM through the real repositories against the backend stand-in. */
class TvMediaDetailsViewModelTest {
    @Test fun remembersSeasonPagesEpisodesAndRollsBackAFailedFavourite() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()
        val server = Backend().start()
        val api = Retrofit.Builder().baseUrl(server.baseUrl).client(OkHttpClient())
            .addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build().create(StreamApi::class.java)
        val grants = ViewerGrantStore(context)
        val store = DataStoreFactory.create(PreferencesSerializer) { File(context.filesDir, "p.pb") }
        val prefs = ProfilePreferencesRepository(store, grants)
        val servers = ServersRepositoryImpl(api, db.selectedSeasonDao(), grants)
        runBlocking { servers.selectSeason(com.dorrorio.domain.model.season.SelectedSeason("media:serie:3", null, 3, 1)) }
        fun vm() = TvMediaDetailsViewModel(MediaRepositoryImpl(api), servers, EpisodesSortPreference(prefs), TokenManager(flowOf(true)) /* PENDING */,
            UserSessionManager(User(id = 0, role = "", name = "", username = "", email = "", phone = 0)) /* PENDING */, PreferencesRepositoryImpl(prefs), grants,
            SavedStateHandle(mapOf("mediaId" to "3", "mediaType" to "serie")))
        val vm = vm()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val s = vm.uiState.value as TvMediaDetailsUiState.Success
        // The stored season index 1 selects the second season; its episodes come sorted desc, one page.
        assertEquals(32, s.selectedSeasonId)
        val eps = s.episodes as TvEpisodesState.Success
        assertEquals(listOf(312, 311), eps.items.map { it.id })
        assertTrue(eps.endReached)
        // Not signed in on the server: the optimistic favourite is rolled back.
        vm.toggleFavorite()
        assertEquals(true, (vm.uiState.value as TvMediaDetailsUiState.Success).isFavorite)
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(false, (vm.uiState.value as TvMediaDetailsUiState.Success).isFavorite)
        server.stop()
    }
}
