package com.dorrorio.data.remote.dto.klipy

import com.google.gson.annotations.SerializedName

/** One GIF of a Klipy page; file holds its renditions by size. */
data class KlipyGifObject(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("file") val file: KlipyFileFormats?
)
