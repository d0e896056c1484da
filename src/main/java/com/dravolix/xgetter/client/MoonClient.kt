/*
 * Builds one OkHttpClient per MoonClient, lazily. The client keeps cookies in memory keyed by host
 * name, and it follows redirects for both plain and HTTPS hops.
 */
package com.dravolix.xgetter.client

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class MoonClient {
    /**
     * Built on first access only. Each MoonClient calls createHttpClient separately, so each one
     * has its own client and its own cookie store.
     */
    val httpClient: OkHttpClient by lazy {
        createHttpClient()
    }

    companion object {

        private fun createHttpClient(): OkHttpClient {
            return OkHttpClient.Builder().apply {
                // Cookies are kept in memory per host
                cookieJar(object : CookieJar {
                    private val cookieStore = HashMap<String, List<Cookie>>()

                    override fun loadForRequest(url: HttpUrl): List<Cookie> {
                        return cookieStore[url.host] ?: emptyList()
                    }

                    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                        // Replaces the host's stored list rather than merging into it. On load,
                        // cookies are returned by host alone, with no check of expiry or path.
                        cookieStore[url.host] = cookies
                    }
                })
                followRedirects(true)
                followSslRedirects(true)
            }.build()
        }
    }
}
