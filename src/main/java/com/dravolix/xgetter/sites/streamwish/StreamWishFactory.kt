/*
 * Registers StreamWish under the name "StreamWish" and recognises its links by host name.
 */
package com.dravolix.xgetter.sites.streamwish

import com.dravolix.xgetter.models.Server

object StreamWishFactory : Server.Factory {

    override val serverName = "StreamWish"
    override val belongedClass = StreamWish::class.java
    override val pattern = "https?://(?:vibuxer|audinifer|masukestin|hanerix|hgcloud|flaswish|streamwish|swhoi" +
            "|swiftplayers|dhcplay|hlswish|asnwish|cdnwish|anime4low|playerwish|wishonly|swishsrv|davioad" +
            "|hglink)\\.[^/]+/(?:e/)?\\w+"
}
