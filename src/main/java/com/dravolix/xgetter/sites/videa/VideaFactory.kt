/*
 * Registers Videa by name and class, matched by URL pattern to video or player pages.
 */
package com.dravolix.xgetter.sites.videa

import com.dravolix.xgetter.models.Server

object VideaFactory : Server.Factory {

    override val serverName = "Videa"
    override val belongedClass = Videa::class.java
    override val pattern = "https?://(www\\.)?videa\\.hu/(videok/[^/]+/[^/]+|player\\?v=[A-Za-z0-9!]+)"
}
