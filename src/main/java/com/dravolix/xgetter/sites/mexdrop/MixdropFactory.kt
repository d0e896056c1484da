package com.dravolix.xgetter.sites.mexdrop

import com.dravolix.xgetter.models.Server

object MixdropFactory : Server.Factory {
    override val serverName: String = "Mixdrop"
    override val belongedClass: Class<out Server> = Mixdrop::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
