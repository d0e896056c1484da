package com.dorrorio.data.remote.dto.klipy

import com.google.gson.annotations.SerializedName

/** The files of one Klipy size, by format. */
data class KlipyRenditionSet(
    @SerializedName("gif") val gif: KlipyRendition?,
    @SerializedName("webp") val webp: KlipyRendition?
)
