/*
 * Supplies the Server.Factory entry that ties DoodStream embed links to the Doodstream server
 * class.
 */
package com.dravolix.xgetter.sites.doodstream

import com.dravolix.xgetter.models.Server

object DoodstreamFactory : Server.Factory {

    override val serverName: String = "DoodStream"
    override val belongedClass: Class<out Server> = Doodstream::class.java
    /**
     * Matches only "/e/" embed paths, and the last host alternative accepts "d" followed by three
     * to six "o" letters.
     */
    override val pattern = "https://(?:doodstream\\.com|dsvplay\\.com|do7go\\.com|dood\\.wf|dood\\.la|doo{2,5}\\.com)/e/[a-zA-Z0-9]+"
}
