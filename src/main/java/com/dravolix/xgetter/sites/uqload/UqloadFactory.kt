/*
 * Registers Uqload under the name UqLoad for https uqload urls in page, e/ or embed- form,
 * optionally with .html and a query.
 */
package com.dravolix.xgetter.sites.uqload

import com.dravolix.xgetter.models.Server

object UqloadFactory : Server.Factory {

    override val serverName: String = "UqLoad"

    override val belongedClass: Class<out Server> = Uqload::class.java

    override val pattern: String =
        "https://uqload\\.[a-z]+/(?:e/|embed-)?[\\w\\d]+(?:\\.html\\d*)?(?:\\?[^\\s\"']*)?"

}
