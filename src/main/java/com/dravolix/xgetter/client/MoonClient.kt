package com.dravolix.xgetter.client

import app.core.dg2
import app.core.kr0
import app.core.lr0
import app.core.n34
import app.core.o34

class MoonClient {
    /**
     * Built once on first access, so each MoonClient instance has its own client and its own
     * cookie map.
     */
    val httpClient: o34 by lazy {
        createHttpClient()
    }

    companion object {

        private fun createHttpClient(): o34 {
            return n34().apply {
                // Cookies are kept in memory per host
                k = object : lr0 {
                    // Each save replaces the whole list for that key rather than merging; an
                    // unseen key loads as empty.
                    private val cookieStore = HashMap<String, List<kr0>>()

                    override fun loadForRequest(url: dg2): List<kr0> {
                        return cookieStore[url.d] ?: emptyList()
                    }

                    override fun saveFromResponse(url: dg2, cookies: List<kr0>) {
                        cookieStore[url.d] = cookies
                    }
                }
                i = true
                j = true
            }.let { o34(it) }
        }
    }
}
