/*
 * Maps StreamTape embed URLs, the /e/ path on any of three domain names, to the Streamtape
 * extractor.
 */
package com.dravolix.xgetter.sites.streamtape

import com.dravolix.xgetter.models.Server

object StreamtapeFactory : Server.Factory {
    override val serverName = "StreamTape"
    override val belongedClass = Streamtape::class.java
    override val pattern: String = "https?://(?:streamtape|gettapeads|watchadsontape)\\.[a-z]+/e/\\w+"
}
