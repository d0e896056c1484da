/*
 * Holds one fixed desktop browser User-Agent string as a compile-time constant.
 */
package com.dravolix.xgetter.utils

object UserAgent {
    const val value: String =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
}
