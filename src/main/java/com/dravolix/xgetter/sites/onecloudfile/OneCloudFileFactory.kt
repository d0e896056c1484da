package com.dravolix.xgetter.sites.onecloudfile

import com.dravolix.xgetter.models.Server

object OneCloudFileFactory : Server.Factory {
    override val serverName: String = "OneCloudFile"
    override val belongedClass: Class<out Server> = OneCloudFile::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
