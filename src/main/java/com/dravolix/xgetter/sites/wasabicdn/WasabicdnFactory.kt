/*
 * Registers Wasabicdn for http or https wasabicdn.asia /video/ URLs with an alphanumeric id.
 */
package com.dravolix.xgetter.sites.wasabicdn

import com.dravolix.xgetter.models.Server

object WasabicdnFactory : Server.Factory {

    override val serverName = "Wasabicdn"

    override val belongedClass: Class<out Server> = Wasabicdn::class.java

    override val pattern = "https?://(www\\.)?wasabicdn\\.asia/video/[a-zA-Z0-9]+"

}
