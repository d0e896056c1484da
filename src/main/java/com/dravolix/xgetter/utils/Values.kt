package com.dravolix.xgetter.utils

object Values {
    /** When set, servers that read it extract this URL instead of the one they were built with. */
    var targetUrl: String? = null
}
