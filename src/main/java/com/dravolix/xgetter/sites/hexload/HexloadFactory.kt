package com.dravolix.xgetter.sites.hexload

import com.dravolix.xgetter.models.Server

object HexloadFactory : Server.Factory {
    override val serverName: String = "Hexload"
    override val belongedClass: Class<out Server> = Hexload::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
