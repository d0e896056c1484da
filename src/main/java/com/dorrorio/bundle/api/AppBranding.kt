/*
 * Turns the display name from resources into a download folder name. Control and reserved
 * file-name characters become underscores, edge spaces and dots are trimmed, and a blank result
 * falls back to "Downloads".
 */
package com.dorrorio.bundle.api

import android.content.Context

object AppBranding {

    fun displayName(context: Context): String =
        context.getString(R.string.brand_app_name)

    fun downloadDirectoryName(context: Context): String =
        directoryName(displayName(context))

    internal fun directoryName(name: String): String {
        val safe = name
            .map { character ->
                if (character.code < 32 || character.code == 127 || character in "\"*/:<>?\\|") '_' else character
            }
            .joinToString("")
            .trim()
            .trim('.')

        if (safe.isBlank()) return "Downloads"
        // Shorten by whole code points until the UTF-8 size fits in 200 bytes
        var end = safe.length
        while (safe.substring(0, end).toByteArray(Charsets.UTF_8).size > 200) {
            // Stepping back by charCount keeps surrogate pairs whole, so the cut never splits a
            // code point.
            end -= Character.charCount(safe.codePointBefore(end))
        }
        return safe.substring(0, end)
    }
}
