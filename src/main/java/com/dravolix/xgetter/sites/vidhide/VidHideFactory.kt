/*
 * Maps URLs matching PATTERN to VidHide under the name "VidHide".
 */
package com.dravolix.xgetter.sites.vidhide

import com.dravolix.xgetter.models.Server

object VidHideFactory : Server.Factory {
    override val serverName: String = "VidHide"
    override val belongedClass: Class<out Server> = VidHide::class.java

    override val pattern: String = PATTERN

    private const val PATTERN =
        "https?://(?:www\\.)?(vidhide|filelions|seraphinapl|anime7u|movearnpre|e4xb5c2xnz|mivalyo)[a-zA-Z]*\\.[a-zA-Z]{2,}(?:\\.[a-zA-Z]{2,})?/[a-zA-Z0-9]+/[a-zA-Z0-9]+"
}
