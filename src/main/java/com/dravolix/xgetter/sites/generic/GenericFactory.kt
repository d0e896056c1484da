package com.dravolix.xgetter.sites.generic

import com.dravolix.xgetter.models.Server

object GenericFactory : Server.Factory {
    override val serverName: String = "Generic"
    override val belongedClass: Class<out Server> = Generic::class.java
    /** Direct media links only, so no host's own factory matches them too. */
    override val pattern: String = "https?://[^\\s\"'<>]+?\\.(?:m3u8|mp4|wav)(?:\\?[^\\s\"'<>]*)?"
}
