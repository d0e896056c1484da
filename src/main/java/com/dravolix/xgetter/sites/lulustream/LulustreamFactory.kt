/*
 * Routes https links whose host starts with "lulu" to Lulustream, matching either /e/ paths or one
 * alphanumeric segment.
 */
package com.dravolix.xgetter.sites.lulustream

import com.dravolix.xgetter.models.Server

object LulustreamFactory : Server.Factory {

    override val serverName = "LuluStream"

    override val belongedClass = Lulustream::class.java

    override val pattern = "https://lulu\\w*\\.\\w+(?:/e/[^\\s\"]+|/[a-zA-Z0-9]+)" // allows [https://lulu.st/ or /e/]path
}
