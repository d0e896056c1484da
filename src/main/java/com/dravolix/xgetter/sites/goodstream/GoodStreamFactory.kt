/*
 * Maps GoodStream page URLs on any goodstream domain, ending in ".html" and optionally
 * "embed-"-prefixed, to the GoodStream extractor.
 */
package com.dravolix.xgetter.sites.goodstream

import com.dravolix.xgetter.models.Server

object GoodStreamFactory : Server.Factory {

    override val serverName: String = "GoodStream"

    override val belongedClass: Class<out Server> = GoodStream::class.java

    override val pattern: String = "https?://goodstream\\.[^/]+/(?:embed-)?[\\w\\d]+\\.html"

}
