/*
 * Maps http or https URLs such as xfilesharing.com/abc123.html, with optional www, to the
 * XFileSharing extractor.
 */
package com.dravolix.xgetter.sites.xfilesharing

import com.dravolix.xgetter.models.Server

object XFileSharingFactory : Server.Factory {
    override val serverName: String = "XFileSharing"
    override val belongedClass: Class<out Server> = XFileSharing::class.java
    override val pattern: String =
        "https?://(www\\.)?xfilesharing\\.com/[a-zA-Z0-9]+\\.html"
}
