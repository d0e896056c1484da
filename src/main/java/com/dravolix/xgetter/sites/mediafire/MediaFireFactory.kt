/*
 * Sends mediafire.com/file/<key>/<name>/file links, over http or https and with or without www, to
 * MediaFire.
 */
package com.dravolix.xgetter.sites.mediafire

import com.dravolix.xgetter.models.Server

object MediaFireFactory : Server.Factory {

    override val serverName = "MediaFire"

    override val belongedClass: Class<out Server> = MediaFire::class.java

    override val pattern = "https?://(www\\.)?mediafire\\.com/file/[^/]+/.+/file"
}
