package com.dravolix.xgetter.sites.yourupload

import com.dravolix.xgetter.models.Server

object YourUploadFactory : Server.Factory {
    override val serverName: String = "YourUpload"
    override val belongedClass: Class<out Server> = YourUpload::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
