/*
 * Ties the Playmate name and class to playmate.to embed URLs, with or without www, ending in an
 * alphanumeric id.
 */
package com.dravolix.xgetter.sites.playmate

import com.dravolix.xgetter.models.Server

object PlaymateFactory : Server.Factory {
    override val serverName: String = "Playmate"

    override val belongedClass: Class<out Server> = Playmate::class.java

    override val pattern: String = "https?://(www\\.)?playmate\\.to/embed/[a-zA-Z0-9]+"
}
