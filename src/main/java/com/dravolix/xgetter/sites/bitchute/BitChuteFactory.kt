/*
 * Registers BitChute as the server for URLs matching the same video-ID pattern that BitChute
 * itself uses.
 */
package com.dravolix.xgetter.sites.bitchute

import com.dravolix.xgetter.models.Server

object BitChuteFactory : Server.Factory {
    override val belongedClass: Class<out Server> = BitChute::class.java
    override val pattern: String = "bitchute\\.com/(?:video|embed|torrent/[^/?#]+)/([^/?#&]+)"
    override val serverName: String = "BitChute"
}
