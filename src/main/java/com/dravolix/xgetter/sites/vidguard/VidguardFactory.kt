package com.dravolix.xgetter.sites.vidguard

import com.dravolix.xgetter.models.Server

object VidguardFactory : Server.Factory {
    override val serverName: String = "Vidguard"
    override val belongedClass: Class<out Server> = Vidguard::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
