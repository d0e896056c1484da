/*
 * Supplies OkRu's Server.Factory name, link pattern and handler class.
 */
package com.dravolix.xgetter.sites.okru

import com.dravolix.xgetter.models.Server

object OkruFactory : Server.Factory {
    override val serverName = "OkRu"
    /**
     * Accepts http or https, optional www, and video or videoembed paths running up to whitespace
     * or a double quote.
     */
    override val pattern: String = """https?://(www\.)?ok\.ru/(video|videoembed)/[^\s"]+"""
    override val belongedClass = Okru::class.java
}
