package com.dravolix.xgetter.sites.gofile

import com.dravolix.xgetter.models.Server

object GofileFactory : Server.Factory {
    override val serverName: String = "Gofile"
    override val belongedClass: Class<out Server> = Gofile::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
