package com.dravolix.xgetter.sites.abyss

import com.dravolix.xgetter.models.Server

object AbyssFactory : Server.Factory {
    override val serverName: String = "Abyss"
    override val belongedClass: Class<out Server> = Abyss::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
