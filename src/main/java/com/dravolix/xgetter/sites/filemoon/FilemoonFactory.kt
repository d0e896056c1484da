package com.dravolix.xgetter.sites.filemoon

import com.dravolix.xgetter.models.Server

object FilemoonFactory : Server.Factory {
    override val serverName: String = "Filemoon"
    override val belongedClass: Class<out Server> = Filemoon::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
