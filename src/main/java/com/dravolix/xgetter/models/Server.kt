/*
 * Base class for one video host's extractor. A subclass implements onExtract using the shared
 * client, headers and configData. extract runs onExtract and stores the result in videos, which
 * only this class can set. GET builds a request from the current url and headers. configBuilder
 * derives a client with the configured call timeout and a chosen redirect and cookie policy. The
 * log helpers prefix each message with the server's name.
 */
package com.dravolix.xgetter.models

import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest
import okhttp3.Headers.Companion.toHeaders

/**
 * One video host. A [Factory] names the class; MoonFactory builds it by reflection with the
 * constructor (String, OkHttpClient, HashMap, Configuration.Data[, Logger]) and runs [extract].
 */
abstract class Server(
    url: String,
    val client: OkHttpClient,
    headers: HashMap<String, String>,
    val configData: Configuration.Data,
    val logger: Logger = NoOpLogger()
) {
    /**
     * Describes one host for URL matching: its name, the pattern URLs are checked against, and the
     * class to build for it.
     */
    interface Factory {
        val serverName: String
        val belongedClass: Class<out Server>
        val pattern: String
    }

    open var url: String = url
    open val headers: HashMap<String, String> = headers
    open val isDeprecated: Boolean = false
    /**
     * This is the runtime subclass's simple name, so log prefixes name the concrete host.
     */
    open val name: String get() = javaClass.simpleName

    var robot: Robot? = null
        private set

    var videos: List<Video> = emptyList()
        private set

    fun set_robot(robot: Robot) {
        this.robot = robot
    }

    protected abstract suspend fun onExtract(): List<Video>

    /**
     * videos stays empty until onExtract returns. If onExtract throws, the exception propagates
     * and the previous list is kept.
     */
    suspend fun extract(): List<Video> = onExtract().also { videos = it }

    protected fun GET(url: String = this.url, headers: Map<String, String> = this.headers): HttpRequest =
        HttpRequest.Builder().url(url).headers(headers.toHeaders()).get().build()

    /**
     * The client with this server's timeout; [cookies] keeps the client's cookie jar,
     * [updateCookies] lets responses write into it, [redirect] follows redirects.
     */
    protected fun configBuilder(
        client: OkHttpClient,
        cookies: Boolean = true,
        redirect: Boolean = true,
        updateCookies: Boolean = true
    ): OkHttpClient {
        // The jar is read from the original client, so every cookie policy below works on the same
        // cookies.
        val jar = client.cookieJar
        return client.newBuilder()
            .callTimeout(configData.timeout, TimeUnit.MILLISECONDS)
            .followRedirects(redirect)
            .followSslRedirects(redirect)
            .cookieJar(
                when {
                    // With cookies off, requests send no cookies and responses store none.
                    !cookies -> CookieJar.NO_COOKIES
                    updateCookies -> jar
                    else -> object : CookieJar {
                        override fun loadForRequest(url: HttpUrl): List<Cookie> = jar.loadForRequest(url)
                        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {}
                    }
                }
            )
            .build()
    }

    /**
     * Shorthand that keeps all the defaults: cookies are sent and updated, and redirects are
     * followed.
     */
    protected fun OkHttpClient.configBuilder(): OkHttpClient = configBuilder(this)

    protected fun logInfo(message: String) = logger.info("[$name] $message")
    protected fun logDebug(message: String) = logger.debug("[$name] $message")
    protected fun logSuccess(message: String) = logger.success("[$name] $message")
    protected fun logWarning(message: String) = logger.warning("[$name] $message")
    /**
     * The throwable is passed through to the logger beside the prefixed message.
     */
    protected fun logError(message: String, throwable: Throwable? = null) = logger.error("[$name] $message", throwable)
}
