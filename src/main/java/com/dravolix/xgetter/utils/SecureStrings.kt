/*
 * Extension that Base64-decodes a string and builds text from the bytes using the default charset.
 */
package com.dravolix.xgetter.utils

object SecureStrings {
    
    // Base64 encoded strings
    fun String.toEncodedString(): String {
        return String(android.util.Base64.decode(this, android.util.Base64.DEFAULT))
    }
}
