/*
 * Registers Vudeo for http or https vudeo URLs under any lowercase TLD, with optional embed- and
 * .html.
 */
package com.dravolix.xgetter.sites.vudeo

import com.dravolix.xgetter.models.Server

object VudeoFactory : Server.Factory {

    override val serverName = "Vudeo"

    override val belongedClass: Class<out Server> = Vudeo::class.java

    override val pattern = "https?://(?:www\\.)?vudeo\\.[a-z]+/(?:embed-)?[a-zA-Z0-9]+(?:\\.html)?"

}
