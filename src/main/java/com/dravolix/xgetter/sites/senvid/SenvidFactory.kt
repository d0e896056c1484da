package com.dravolix.xgetter.sites.senvid

import com.dravolix.xgetter.models.Server

object SenvidFactory : Server.Factory {
    override val serverName: String = "Senvid"
    override val belongedClass: Class<out Server> = Senvid::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
