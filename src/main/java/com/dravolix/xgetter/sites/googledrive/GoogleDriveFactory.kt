package com.dravolix.xgetter.sites.googledrive

import com.dravolix.xgetter.models.Server

object GoogleDriveFactory : Server.Factory {
    override val serverName: String = "GoogleDrive"
    override val belongedClass: Class<out Server> = GoogleDrive::class.java
    /** The host's URL pattern is not in the sources in plain form: this factory matches no URL. */
    override val pattern: String = "(?!)"
}
