package app.core

import android.app.Application
import androidx.paging.PagingSource
import backend.Backend
import com.dorrorio.domain.model.home.HomeSectionContent
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.data.remote.dto.home.HomeSectionDeserializer
import com.dorrorio.data.remote.dto.home.HomeSectionDto
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import com.dorrorio.tv.library.TvLibrarySort
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.nio.file.Files

/** Home feed mapping, list paging and search through the catalogue repositories against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogueRepositoryTest {
    /**
     * The backend starts while the test instance is built, so each test gets its own running
     * server.
     */
    private val server = Backend(dataWithEmptySection()).start()
    private var token: String? = null

    private val api: StreamApi = Retrofit.Builder()
        .baseUrl(server.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val req = chain.request().newBuilder().header("X-Device-ID", "tv-1")
            token?.let { req.header("Authorization", "Bearer $it") }
            chain.proceed(req.build())
        }.build())
        .addConverterFactory(ScalarsConverterFactory.create())
        // the app's Gson (ApiClientFactory) reads home sections through HomeSectionDeserializer
        .addConverterFactory(GsonConverterFactory.create(
            GsonBuilder().registerTypeAdapter(HomeSectionDto::class.java, HomeSectionDeserializer()).create()))
        .build().create(StreamApi::class.java)

    /**
     * Both repositories share the api above and, with it, the token.
     */
    private val media = MediaRepositoryImpl(api)
    private val search = SearchRepositoryImpl(api)

    @After
    fun tearDown() = server.stop()

    /** The stand-in's catalogue plus a home section over a genre no title has. */
    private fun dataWithEmptySection(): File {
        val dir = Files.createTempDirectory("backend").toFile()
        File("stubs/backend/data").copyRecursively(dir)
        val file = File(dir, "catalogue.json")
        val catalogue = JsonParser.parseString(file.readText()).asJsonObject
        // Genre 77 matches no title, so this section comes back empty and getHomeFeed is expected
        // to drop it, which is why westerns is missing from the keys below.
        catalogue.getAsJsonArray("home").add(JsonObject().apply {
            addProperty("id", 99); addProperty("key", "westerns"); addProperty("title", "Westerns")
            addProperty("source_type", "genre"); addProperty("style", "poster"); addProperty("genre", 77)
        })
        file.writeText(catalogue.toString())
        return dir
    }

    private fun signIn() {
        val http = OkHttpClient()
        fun post(path: String, vararg f: Pair<String, String>) = http.newCall(
            Request.Builder().url(server.baseUrl + path).header("X-Device-ID", "tv-1")
                .post(FormBody.Builder().apply { f.forEach { add(it.first, it.second) } }.build()).build(),
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        post("register", "name" to "Ana Lima", "email" to "ana@example.com", "password" to "secret1")
        // The access token from the login reply is what the interceptor sends from then on.
        token = post("login", "login" to "ana@example.com", "password" to "secret1", "device_recovery" to "false")["access_token"].asString
    }

    /**
     * Loads a first page with a null key; the cast throws ClassCastException if the source returns
     * an error instead of a page.
     */
    private suspend fun PagingSource<Int, Media>.firstPage(size: Int = 20) =
        load(PagingSource.LoadParams.Refresh(null, size, false)) as PagingSource.LoadResult.Page

    @Test
    fun homeFeedMapsEachSourceTypeAndDropsEmptySections() = runBlocking {
        val sections = media.getHomeFeed().sections
        // The keys must come back in exactly this order, not merely as a set.
        assertEquals(listOf("featured", "trending", "latest_episodes", "latest", "mystery", "collections", "people"), sections.map { it.key })
        val byKey = sections.associateBy { it.key }
        assertEquals(listOf(1, 2), (byKey["featured"]!!.content as HomeSectionContent.FeaturedItems).items.map { it.id })
        assertEquals(listOf("Night Harbor", "The Lantern Keepers"),
            (byKey["mystery"]!!.content as HomeSectionContent.MediaItems).items.map { it.name })
        val episodes = (byKey["latest_episodes"]!!.content as HomeSectionContent.EpisodeItems).items
        assertTrue(episodes.all { it.episodeId > 0 && it.seasonsName != null })
        assertTrue(byKey["collections"]!!.content is HomeSectionContent.CollectionItems)
        assertTrue(byKey["people"]!!.content is HomeSectionContent.PeopleItems)
        // "show more" of a section pages the same titles
        assertEquals(listOf(1, 3), PageLoader(api, "mystery").firstPage().data.map { it.id })
    }

    @Test
    fun libraryPagesInItsSortOrderAndEndsOnTheLastPage() = runBlocking {
        // Movies are sorted by rating in pages of two. The first page holds ids 1 and 2 with next
        // key 2. Appending with key 2 gives only id 5 and no next key, which ends paging.
        val source = RemotePagingSource(api, "movie", TvLibrarySort.RATING.key, null)
        val first = source.firstPage(2)
        assertEquals(listOf(1, 2) to 2, first.data.map { it.id } to first.nextKey)
        val last = source.load(PagingSource.LoadParams.Append(2, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(5) to null, last.data.map { it.id } to last.nextKey)
    }

    @Test
    fun myListAllFilterSendsNoMediaType() = runBlocking {
        // Watch-list calls need the bearer token, so signIn runs first.
        signIn()
        media.setWatchType(1, "movie", WatchListType.WANT.type)
        media.setWatchType(4, "anime", WatchListType.WANT.type)

        // A null media type returns both the movie and the anime, compared as a set since their
        // order is not checked, while the anime filter leaves only id 4.
        assertEquals(setOf(1, 4), media.pagingSource(WatchListType.WANT, null, "name").firstPage().data.map { it.id }.toSet())
        assertEquals(listOf(4), media.pagingSource(WatchListType.WANT, "anime", "name").firstPage().data.map { it.id })
    }

    @Test
    fun searchMapsResultsAndFailureGivesEmptyResult() = runBlocking {
        assertEquals(listOf("Sky Forge"), search.search("sky").first().search!!.map { it.name })
        // Genre id 3 is expected to be named Mystery in the filter list.
        assertEquals(listOf("Mystery"), search.getFilters().genres!!.filter { it.id == 3 }.map { it.name })
        // With the server stopped the search request fails, and the repository is expected to emit
        // an empty list instead of throwing.
        server.stop()
        assertEquals(emptyList<Media>(), search.search("sky").first().search)
    }
}
