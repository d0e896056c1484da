/*
 * Registers the extractor by tying its display name and URL pattern to FourMePlayer.
 */
package com.dravolix.xgetter.sites.fourmeplayer

import com.dravolix.xgetter.models.Server

object FourMePlayerFactory : Server.Factory {
    override val serverName = "4MePlayer"

    override val belongedClass: Class<out Server> = FourMePlayer::class.java

    /**
     * Accepts both "#id" fragments and any non-space path.
     */
    override val pattern = """https?://(?:one\.)?4meplayer\.com/(?:#[a-zA-Z0-9]+|[^\s]+)"""
}
