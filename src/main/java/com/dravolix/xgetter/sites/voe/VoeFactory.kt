/*
 * Ties the Voe extractor class to a link pattern and a server name through the Server.Factory
 * contract.
 */
package com.dravolix.xgetter.sites.voe

import com.dravolix.xgetter.models.Server

/**
 * Factory for creating Voe server instances
 */
public object VoeFactory : Server.Factory {
    public override val belongedClass: Class<out Server> = Voe::class.java
    public override val pattern: String = "https?://(?:voe|markstyleall|shannonpersonalcost|cindyeyefinal|jonathansociallike|mariatheserepublican)\\.(?:com|sx)/(?:e|d)/\\w+"
    public override val serverName: String = "Voe"
}
