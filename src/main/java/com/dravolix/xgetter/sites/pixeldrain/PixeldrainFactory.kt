/*
 * Declares the PixelDrain server name, its Pixeldrain handler class, and the pattern for
 * pixeldrain.com /u/ or /l/ links.
 */
package com.dravolix.xgetter.sites.pixeldrain

import com.dravolix.xgetter.models.Server

object PixeldrainFactory : Server.Factory {
    override val serverName: String = "PixelDrain"

    override val belongedClass: Class<out Server> = Pixeldrain::class.java

    override val pattern: String = "https?:\\/\\/pixeldrain\\.com\\/[ul]\\/\\w+(?:[\\?#][^\\s\"]*)?"
}
