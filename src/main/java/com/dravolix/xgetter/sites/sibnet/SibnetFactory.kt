/*
 * Links URLs that match pattern to the Sibnet extractor.
 */
package com.dravolix.xgetter.sites.sibnet

import com.dravolix.xgetter.models.Server

/**
 * Sibnet.ru server factory.
 */
object SibnetFactory : Server.Factory {
    override val serverName: String = "Sibnet"
    override val belongedClass: Class<out Server> = Sibnet::class.java
    /**
     * Accepts either the shell.php?videoid= form or any path containing a video segment followed
     * by digits.
     */
    override val pattern: String = "https?://(?:www\\.)?video\\.sibnet\\.ru/(?:shell\\.php\\?.*?videoid=\\d+|(?:\\w+/)*video\\d+.*)"
}
