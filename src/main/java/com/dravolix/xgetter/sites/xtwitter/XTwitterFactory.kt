package com.dravolix.xgetter.sites.xtwitter

import com.dravolix.xgetter.models.Server

object XTwitterFactory : Server.Factory {
    override val serverName: String = "XTwitter"
    override val belongedClass: Class<out Server> = XTwitter::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
