/*
 * Runs the app's LinkExtractor, taken from its Dagger component, against pages served by a
 * loopback HttpServer built fresh for each test. Pages are put into `pages` by path before each
 * call. Setting the global `Values.targetUrl` makes the Uqload site fetch from that server instead
 * of the matched host, and `stopHost` resets it. The cases are packed players in base 36 and base
 * 62, a page with no player, an unknown host, Dzen stream parsing and a direct media link.
 */
package app.core

import androidx.test.core.app.ApplicationProvider
import com.dorrorio.bundle.api.LinkExtractor
import com.dorrorio.bundle.api.resolveVideoStream
import com.dorrorio.domain.model.stream.ExtractFailure
import com.dorrorio.domain.model.stream.SourceType
import com.dorrorio.domain.model.stream.VideoStream
import com.dorrorio.tv.DaggerDorroRioTvApp_HiltComponents_SingletonC
import com.dorrorio.tv.DorroRioTvApp
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.sites.dzenru.DzenRu
import com.dravolix.xgetter.utils.Values
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's LinkExtractor over the xgetter engine, against a host page served on loopback. */
@RunWith(RobolectricTestRunner::class)
class XGetterLinkExtractorTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * Path-to-body map read by the server's handler. Tests fill it before calling the extractor.
     */
    private val pages = HashMap<String, String>()

    /**
     * Only used for host matching and as the expected Referer and Origin; the content is fetched
     * from `Values.targetUrl` instead.
     */
    private val hostUrl = "https://uqload.io/embed-abc123.html"

    // The extractor the app's Dagger component binds: its engine with every registered site factory.
    private val extractor by lazy {
        val app = ApplicationProvider.getApplicationContext<DorroRioTvApp>()
        // The cast reaches the generated singleton component so the extractor gets the same engine
        // the app binds.
        XGetterLinkExtractor((app.generatedComponent() as DaggerDorroRioTvApp_HiltComponents_SingletonC.SingletonCImpl).engine())
    }

    @Before
    fun startHost() {
        // Port 0 lets the system pick a free port, and `base` is then built from the port actually
        // bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = pages[ex.requestURI.path]?.toByteArray()
            // An unknown path answers 404 with length -1, meaning no body. A known path answers
            // 200 with its exact byte count.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            // Closing each exchange ends the response, so the client is not left waiting.
            ex.close()
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopHost() {
        // `Values.targetUrl` is static, so it is cleared here to keep later tests from fetching
        // from this stopped server.
        Values.targetUrl = null
        server.stop(0)
    }

    @Test
    fun uqloadPageWithPackedPlayerGivesTheStreamWithItsHeaders() = runBlocking {
        val stream = "$base/hls/master.m3u8"
        // p.a.c.k.e.r. script as Uqload's parser reads it: tokens 0..2 stand for the keywords.
        pages["/abc123"] = """<html><body><script type="text/javascript">eval(function(p,a,c,k,e,d){while(c--)if(k[c])p=p.replace(new RegExp('\\b'+c.toString(a)+'\\b','g'),k[c]);return p}('1("vplayer").2({sources:[{file:"0"}]})',36,3,'$stream|jwplayer|setup'.split('|')))</script></body></html>"""
        // Uqload fetches Values.targetUrl in place of the host URL it was matched on.
        Values.targetUrl = "$base/abc123"

        assertTrue(extractor.isHostSupported(hostUrl))
        // The given header is another URL, yet the asserted headers carry `hostUrl`.
        val source = VideoStream(link = hostUrl, header = "https://app.example/", sourceType = SourceType.SUPPORTED_HOSTS)
        // The cast throws if the result is a Failure, which fails the test.
        val result = extractor.resolveVideoStream(source) as LinkExtractor.Result.Success

        assertFalse(result.isMultiQuality)
        val video = result.videos.single()
        assertEquals("Default", video.quality)
        assertEquals(stream, video.url)
        assertEquals(hostUrl, video.headers["Referer"])
        assertEquals(hostUrl, video.headers["Origin"])
        assertTrue(video.headers["User-Agent"]!!.startsWith("Mozilla/5.0"))
    }

    @Test
    fun aPlayerPackedInBase62IsUnpackedToo() = runBlocking {
        val stream = "$base/hls/master.m3u8"
        // Indices from 36 on are written A, B, C, D: the stream is keyword 37, "B".
        val words = List(37) { "w$it" } + listOf(stream, "jwplayer", "setup")
        // The count 40 equals `words.size`, and C and D index `jwplayer` and `setup` at 38 and 39
        // in base 62.
        pages["/abc123"] = """<html><body><script type="text/javascript">eval(function(p,a,c,k,e,d){while(c--)if(k[c])p=p.replace(new RegExp('\\b'+c.toString(a)+'\\b','g'),k[c]);return p}('C("vplayer").D({sources:[{file:"B"}]})',62,40,'${words.joinToString("|")}'.split('|')))</script></body></html>"""
        Values.targetUrl = "$base/abc123"
        assertEquals(stream, (extractor.extract(hostUrl) as LinkExtractor.Result.Success).videos.single().url)
    }

    @Test
    fun pageWithoutPlayerScriptOrUnknownHostFails() = runBlocking {
        pages["/abc123"] = "<html><body>File was deleted</body></html>"
        Values.targetUrl = "$base/abc123"

        // The page is served but has no player script, so the result is NoLinkFound. An unmatched
        // host fails with UnsupportedHost.
        assertEquals(LinkExtractor.Result.Failure(ExtractFailure.NoLinkFound), extractor.extract(hostUrl))
        assertFalse(extractor.isHostSupported("https://example.com/video/1"))
        assertEquals(
            LinkExtractor.Result.Failure(ExtractFailure.UnsupportedHost),
            extractor.extract("https://example.com/video/1")
        )
    }

    @Test
    fun dzenGivesItsStreamsAndNotTheVideoId() = runBlocking {
        val stream = "$base/hls/master.m3u8"
        pages["/video/watch/abc123"] = """<script>var _params = ({"ssrData":{"videoMetaResponse":{"video":{"id":"abc123","streams":["$stream"]}}}});</script>"""
        // DzenRu is built directly with its own client, an empty header map and default
        // configuration. Its URL path matches the served page.
        val videos = DzenRu("$base/video/watch/abc123", OkHttpClient(), HashMap(), Configuration.Data()).extract()
        // The one result is labelled HLS and points at the stream URL, not at the `id` value in
        // the same JSON.
        assertEquals(listOf("HLS" to stream), videos.map { it.quality to it.request.url })
    }

    @Test
    fun directMediaLinkIsItsOwnVideo() = runBlocking {
        val link = "$base/files/movie-720p.mp4"
        // Nothing is in `pages` for this path, so the result does not depend on a served page. The
        // expected 720p matches the file name.
        val result = extractor.extract(link) as LinkExtractor.Result.Success
        assertEquals(listOf("720p" to link), result.videos.map { it.quality to it.url })
    }
}
