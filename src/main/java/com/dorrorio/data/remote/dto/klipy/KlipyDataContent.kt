/*
 * One page of GIFs: JSON data maps to gifs, alongside page number, page size and hasNext.
 */
package com.dorrorio.data.remote.dto.klipy

import com.google.gson.annotations.SerializedName

data class KlipyDataContent(
    @SerializedName("data") val gifs: List<KlipyGifObject>,
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("per_page") val perPage: Int,
    @SerializedName("has_next") val hasNext: Boolean
)
