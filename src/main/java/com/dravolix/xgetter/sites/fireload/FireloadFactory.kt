package com.dravolix.xgetter.sites.fireload

import com.dravolix.xgetter.models.Server

object FireloadFactory : Server.Factory {
    override val serverName: String = "Fireload"
    override val belongedClass: Class<out Server> = Fireload::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
