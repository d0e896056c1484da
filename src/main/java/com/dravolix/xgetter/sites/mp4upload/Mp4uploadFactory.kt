/*
 * Supplies Mp4upload's Server.Factory name, link pattern and handler class.
 */
package com.dravolix.xgetter.sites.mp4upload

import com.dravolix.xgetter.models.Server

object Mp4uploadFactory : Server.Factory {
    override val serverName = "Mp4upload"
    /**
     * Accepts https only, with embed-ID.html or bare-ID paths on any lowercase domain ending.
     */
    override val pattern: String = """https://www\.mp4upload\.[a-z]+/(embed-[\w\d]+\.html|[\w\d]+)"""
    override val belongedClass = Mp4upload::class.java
}
