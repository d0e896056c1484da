package com.dravolix.xgetter.sites.dailymotion

import com.dravolix.xgetter.models.Server

object DailyMotionFactory : Server.Factory {

    override val serverName: String
        get() = "DailyMotion"

    override val belongedClass: Class<out Server>
        get() = DailyMotion::class.java

    /**
     * Matches watch pages and dai.ly short links, which DailyMotion.url rewrites to the metadata
     * endpoint.
     */
    override val pattern: String
        get() = "https?://(?:www\\.)?(dailymotion\\.com/video|dai\\.ly)/[^\\s\"]+"

}
