package app.core

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.dorrorio.data.local.AnimePlusDatabase
import com.dorrorio.domain.model.evaluation.Evaluation
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.domain.model.report.ReportParams
import com.dorrorio.domain.model.season.SelectedSeason
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Details data path: media/servers repositories over StreamApi against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaDetailsRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, AnimePlusDatabase::class.java).allowMainThreadQueries().build()
    private val server = Backend(backendDataWithLongSeason()).start()
    private var token: String? = null

    private val api: StreamApi = Retrofit.Builder()
        .baseUrl(server.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val req = chain.request().newBuilder().header("X-Device-ID", "tv-1")
            token?.let { req.header("Authorization", "Bearer $it") }
            chain.proceed(req.build())
        }.build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(StreamApi::class.java)

    private val media = MediaRepositoryImpl(api)
    private val servers = ServersRepositoryImpl(api, db.selectedSeasonDao(), ViewerGrantStore(context))

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    private fun signIn() {
        val http = OkHttpClient()
        fun post(path: String, vararg f: Pair<String, String>) = http.newCall(
            Request.Builder().url(server.baseUrl + path).header("X-Device-ID", "tv-1")
                .post(FormBody.Builder().apply { f.forEach { add(it.first, it.second) } }.build()).build(),
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        post("register", "name" to "Ana Lima", "email" to "ana@example.com", "password" to "secret1")
        token = post("login", "login" to "ana@example.com", "password" to "secret1", "device_recovery" to "false")["access_token"].asString
    }

    @Test
    fun detailsLoadAndSeasonEpisodesArePagedThirtyAtATime() = runBlocking {
        val anime = media.getAnime(4)
        assertEquals("Sky Forge", anime.name)
        assertEquals(2, anime.seasons.size)

        val first = servers.selectSeasonPage("anime", 42, page = 1, perPage = 30, sort = "asc")
        assertEquals(30, first.data.size)
        assertEquals(2, first.lastPage)
        assertEquals("1", first.data.first().formattedEpisodeNumber)
        val second = servers.selectSeasonPage("anime", 42, page = 2, perPage = 30, sort = "asc")
        assertEquals(listOf(4231, 4232, 4233, 4234, 4235), second.data.map { it.id })

        val desc = servers.selectSeasonPage("anime", 42, page = 1, perPage = 30, sort = "desc")
        assertEquals(4235, desc.data.first().id)
    }

    @Test
    fun seasonPickIsRememberedPerTitle() = runBlocking {
        val key = "media:anime:4"
        assertNull(servers.getSelectedSeason(key))
        servers.selectSeason(SelectedSeason(key, MediaType.ANIME, 4, 1))
        servers.selectSeason(SelectedSeason("media:serie:3", MediaType.SERIE, 3, 0))
        assertEquals(1, servers.getSelectedSeason(key)!!.position)
        servers.selectSeason(SelectedSeason(key, MediaType.ANIME, 4, 0))
        assertEquals(0, servers.getSelectedSeason(key)!!.position)
    }

    @Test
    fun favouriteNeedsSignInAndIsStoredOnTheAccount() = runBlocking {
        val refused = runCatching { media.setFavorite("anime", 4, true) }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())

        signIn()
        media.setFavorite("anime", 4, true)
        assertTrue(media.getAnime(4).userData!!.favorite)
        media.setFavorite("anime", 4, false)
        assertEquals(false, media.getAnime(4).userData?.favorite ?: false)
    }

    @Test
    fun watchListRatingWatchedAndReportReachTheAccount() = runBlocking {
        signIn()
        media.setWatchListType("anime", 4, WatchListType.NOW)
        assertEquals(WatchListType.NOW, WatchListType.fromString(media.getAnime(4).userData?.watchList))
        media.setWatchListType("anime", 4, WatchListType.NONE)
        assertEquals(WatchListType.NONE, WatchListType.fromString(media.getAnime(4).userData?.watchList))

        assertEquals(8f, media.submitEvaluation("anime", 4, Evaluation(8f)).rating)

        media.setEpisodeWatched("anime", 401, true)
        assertTrue(servers.selectSeasonPage("anime", 41, 1, 30, "asc").data.first { it.id == 401 }.isWatched)
        media.setEpisodeWatched("anime", 401, false)
        assertEquals(false, servers.selectSeasonPage("anime", 41, 1, 30, "asc").data.first { it.id == 401 }.isWatched)

        media.report(ReportParams(1, "anime_episode", 402, "broken_video"))
        // A second report of the same episode is refused by the server.
        assertEquals(409, (runCatching { media.report(ReportParams(1, "anime_episode", 402, "broken_video")) }.exceptionOrNull() as HttpException).code())
    }
}
