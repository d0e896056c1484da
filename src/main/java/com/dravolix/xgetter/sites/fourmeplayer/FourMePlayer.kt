/*
 * Extracts one HLS media playlist for a player page by loading the page in an Android WebView
 * instead of fetching and parsing it directly. onExtract checks the shared appContext and pulls
 * the file ID from the URL. It then suspends in extractViaWebView on the main thread until
 * shouldInterceptRequest sees a matching playlist request, the timeout fires, or the coroutine is
 * cancelled. After the page finishes loading, a delayed script starts muted playback so that the
 * player requests the stream. The captured URL and the Referer and Origin the WebView sent are
 * returned as a single Video.
 */
package com.dravolix.xgetter.sites.fourmeplayer

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import okhttp3.OkHttpClient
import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error as XGetterError
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import java.io.ByteArrayInputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

class FourMePlayer(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Server(url, client, headers, configData, logger) {

    companion object {
        private const val BASE_URL = "https://one.4meplayer.com"

        const val USER_AGENT =
            "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/133.0.0.0 Mobile Safari/537.36"
        /**
         * Root URL with a trailing slash; it is written into the request headers and is also the
         * fallback Referer on the returned Video.
         */
        private const val REFERER = "$BASE_URL/"

        // How long to wait after the page has finished loading before nudging the player (ms)
        private const val PLAYER_NUDGE_DELAY_MS = 2_000L

        // How long to wait for any HLS request at all before giving up (ms)
        private const val WEBVIEW_TIMEOUT_MS = 30_000L

        /**
         * Application context used to create the WebView. Must be set before extracting.
         */
        var appContext: Application? = null
    }

    /**
     * Declared without an initializer and assigned in init after the fixed entries are written, so
     * it holds the caller's own map.
     */
    override val headers: HashMap<String, String>

    /**
     * URL of the intercepted playlist request plus the headers the WebView attached to it;
     * onExtract reads only Referer and Origin from these headers.
     */
    data class HlsRequest(
        val url: String,
        val headers: Map<String, String>
    )

    init {
        // Overwrite the caller's headers with the ones this player expects
        headers["User-Agent"] = USER_AGENT
        headers["Referer"] = REFERER
        headers["Accept"] = "*/*"
        headers["Accept-Language"] = "en-US,en;q=0.9"
        // The caller's map is changed in place and then stored; any other entries the caller added
        // are kept.
        this.headers = headers
    }

    // ── Entry point ────────────────────────────────────────────────────────────

    override suspend fun onExtract(): List<Video> {
        logInfo("========== 4MePlayer Extraction Started ==========")

        // appContext is read once here, so a missing value fails before any WebView is created.
        val context = appContext
            ?: throw InvalidServerException(
                "FourMePlayer.appContext not set.",
                XGetterError.INVALID_BUILDER_PARAMETERS
            )

        // For example ".../#abc123" yields "abc123", while a URL ending in "/" or any other
        // non-alphanumeric character yields null and fails here.
        val fileId = extractFileId(url)
            ?: throw InvalidServerException(
                "Cannot extract file ID from URL: $url",
                XGetterError.UNSUCCESSFUL_RESPONSE
            )

        logDebug("File ID: $fileId")

        // Null covers both the timeout path and the cancellation path in extractViaWebView.
        val hls = extractViaWebView(context, fileId)
            ?: throw InvalidServerException(
                "No media playlist found for 4MePlayer ID: $fileId",
                XGetterError.EXPECTED_RESPONSE_NOT_FOUND
            )

        logInfo("Media playlist URL: ${hls.url}")

        // Headers from the intercepted request win, with REFERER and BASE_URL as fallbacks when
        // the WebView sent none; User-Agent is always the fixed constant.
        return listOf(
            Video(
                quality = "Default",
                url = hls.url,
                headers = hashMapOf(
                    "User-Agent" to USER_AGENT,
                    "Referer" to (hls.headers["Referer"] ?: REFERER),
                    "Origin" to (hls.headers["Origin"] ?: BASE_URL)
                )
            )
        )
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private fun extractFileId(inputUrl: String): String? =
        Regex("""[#/]([a-zA-Z0-9]+)$""").find(inputUrl)?.groupValues?.get(1)

    // ── WebView extraction ─────────────────────────────────────────────────────
    //
    // Loads the player page in a WebView and captures the media playlist request
    // from shouldInterceptRequest, together with the headers the WebView sent.
    //
    private suspend fun extractViaWebView(
        context: Application,
        fileId: String
    ): HlsRequest? = withContext(Dispatchers.Main) {

        // Each outcome (playlist found, timeout, cancellation) ends in resolveOnMain, which
        // resumes the continuation at most once and tears down the WebView.
        suspendCancellableCoroutine<HlsRequest?> { continuation ->

            var resolved = false
            // Handler on the main looper: the WebView has to be used and destroyed on the thread
            // that created it, and posting both the timeout and the nudge here lets one
            // removeCallbacksAndMessages call clear them together.
            val handler = Handler(Looper.getMainLooper())
            val webView = WebView(context)

            // Runs only on the main thread; the flag makes later calls no-ops, and clearing the
            // handler drops the pending timeout and any queued nudge before the WebView is
            // destroyed.
            fun resolveOnMain(result: HlsRequest?) {
                if (resolved) return
                resolved = true
                handler.removeCallbacksAndMessages(null)
                webView.stopLoading()
                webView.destroy()
                continuation.resume(result)
            }

            // Called from shouldInterceptRequest, which runs off the main thread, and from
            // cancellation; the early check skips posting once resolved, and resolveOnMain repeats
            // the check, so several playlist hits still resume only once.
            fun resolveFromAnyThread(result: HlsRequest?) {
                if (resolved) return
                handler.post { resolveOnMain(result) }
            }

            // Safety timeout — if we never see a media playlist, give up
            handler.postDelayed(
                { resolveOnMain(null) },
                WEBVIEW_TIMEOUT_MS
            )

            webView.apply {
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    userAgentString = USER_AGENT
                    // Lets the page load http sub-resources even though it is served over https.
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    // The WebView ignores its cache, so each extraction loads resources from the
                    // network.
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    blockNetworkLoads = false
                    blockNetworkImage = false
                }

                // ── WebViewClient ──────────────────────────────────────────────
                webViewClient = object : WebViewClient() {

                    // Each page-finished event schedules its own nudge two seconds later; the
                    // resolved check drops the nudge if a playlist was already captured.
                    override fun onPageFinished(view: WebView, pageUrl: String) {
                        handler.postDelayed(
                            {
                                if (resolved) return@postDelayed
                                nudgePlayer(view)
                            },
                            PLAYER_NUDGE_DELAY_MS
                        )
                    }

                    /**
                     * Intercept every sub-resource request the WebView makes.
                     *
                     * Tracking requests are answered with an empty response. The first
                     * index-f*.txt / index-f*.m3u8 request outside one.4meplayer.com is
                     * captured with its URL and request headers.
                     *
                     * All other requests are handled by the WebView normally.
                     */
                    override fun shouldInterceptRequest(
                        view: WebView,
                        request: WebResourceRequest
                    ): WebResourceResponse? {
                        val reqUrl = request.url.toString()

                        // Log third-party requests for debugging
                        if (!reqUrl.contains("one.4meplayer.com") && !reqUrl.isBlockedRequest()) {
                            logDebug("📡 Request: $reqUrl")
                        }

                        // Block analytics / tracking
                        if (reqUrl.isBlockedRequest()) {
                            // Blocked URLs get an empty text body instead of going to the network;
                            // this check runs before the playlist check, so a URL that matches
                            // both is blocked, not captured.
                            return WebResourceResponse(
                                "text/plain", "utf-8",
                                ByteArrayInputStream("".toByteArray())
                            )
                        }

                        // The media playlist — this is what we want
                            if (reqUrl.isMediaPlaylist()) {
                            // The WebView still receives an empty playlist below, so its player
                            // never plays the real stream.
                            logDebug("✅ Intercepted media playlist: $reqUrl")
                            resolveFromAnyThread(
                                HlsRequest(
                                    url = reqUrl,
                                    // Pass through the request headers the WebView used
                                    headers = request.requestHeaders ?: emptyMap()
                                )
                            )
                            // Serve an empty playlist in place of the real one
                            return WebResourceResponse(
                                "application/vnd.apple.mpegurl", "utf-8",
                                ByteArrayInputStream("".toByteArray())
                            )
                        }

                        // The default result lets the WebView load every other request itself.
                        return super.shouldInterceptRequest(view, request)
                    }
                }
            }

            logDebug("Loading WebView: $BASE_URL/#$fileId")
            // The file ID is passed as the URL fragment, the same "#id" form the factory pattern
            // accepts.
            webView.loadUrl("$BASE_URL/#$fileId")

            // Register cancellation so we always clean up the WebView
            continuation.invokeOnCancellation { resolveFromAnyThread(null) }
        }
    }

    // ── URL classification helpers ──────────────────────────────────────────────

    private fun String.isBlockedRequest(): Boolean {
        // Matching is a plain substring test anywhere in the URL, including path and query, with
        // no host parsing.
        val blocked = listOf(
            "googletagmanager", "google-analytics", "yandex", "doubleclick",
            "cloudflareinsights", "mc.yandex", "gtag", "beacon.min.js",
            "tag.js", "tag_phono", "imasdk.googleapis", "googlesyndication",
            "2mdn.net"
        )
        return blocked.any { this.contains(it) }
    }

    private fun String.isMediaPlaylist(): Boolean =
        !this.contains("one.4meplayer.com") &&
                (this.contains("index-f") && (this.contains(".txt") || this.contains(".m3u8")))

    // ── WebView player nudge ───────────────────────────────────────────────────
    //
    // Starts muted playback so the player begins loading the stream.
    //
    private fun nudgePlayer(view: WebView) {
        // The script acts on the media-player element, the video element and a play button
        // independently, using whichever exist; a rejected video.play() is swallowed, and the null
        // callback discards the script's result.
        view.evaluateJavascript(
            """
            (function() {
                var player = document.querySelector('media-player');
                if (player) {
                    if (typeof player.startLoading === 'function') player.startLoading();
                    player.muted = true;
                    if (typeof player.play === 'function') player.play();
                }
                var video = document.querySelector('video');
                if (video) { video.muted = true; video.load(); video.play().catch(function(){}); }
                var btn = document.querySelector('#player-button-container, .vds-play-button, [aria-label="Play"]');
                if (btn) btn.click();
            })();
            """.trimIndent(),
            null
        )
    }

}
