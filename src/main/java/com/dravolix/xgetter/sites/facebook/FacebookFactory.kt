package com.dravolix.xgetter.sites.facebook

import com.dravolix.xgetter.models.Server

object FacebookFactory : Server.Factory {
    override val serverName: String = "Facebook"
    override val belongedClass: Class<out Server> = Facebook::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
