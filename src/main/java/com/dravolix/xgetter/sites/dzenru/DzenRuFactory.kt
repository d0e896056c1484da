/*
 * Supplies the name, class and URL pattern that the Server.Factory contract asks for, tying
 * dzen.ru watch links to DzenRu.
 */
package com.dravolix.xgetter.sites.dzenru

import com.dravolix.xgetter.models.Server

/**
 * A Factory object that initializes [DzenRu] class.
 */
object DzenRuFactory : Server.Factory {
    override val serverName: String
        get() = "DzenRu"

    override val belongedClass: Class<out Server>
        get() = DzenRu::class.java

    override val pattern: String
        get() = "https?://dzen\\.ru/video/watch/([a-zA-Z0-9]+)"
}
