package com.dravolix.xgetter.sites.vidmoly

import com.dravolix.xgetter.models.Server

object VidmolyFactory : Server.Factory {
    override val serverName: String = SERVER_NAME
    override val pattern: String = PATTERN
    override val belongedClass: Class<out Server>
        get() = com.dravolix.xgetter.sites.vidmoly.Vidmoly::class.java

    /**
     * Accepts only the four listed domains and an "embed-<id>.html" path with an alphanumeric id.
     */
    private const val PATTERN = "https?://(www\\.)?(vidmoly\\.(to|tv|net|com))/embed-[a-zA-Z0-9]+\\.html"
    private const val SERVER_NAME: String = "VidMoly"
}
