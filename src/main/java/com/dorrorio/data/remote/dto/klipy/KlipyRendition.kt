/*
 * Gson shape of one Klipy file: its URL, with width and height as numbers rather than strings.
 */
package com.dorrorio.data.remote.dto.klipy

import com.google.gson.annotations.SerializedName

data class KlipyRendition(
    @SerializedName("url") val url: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int
)
