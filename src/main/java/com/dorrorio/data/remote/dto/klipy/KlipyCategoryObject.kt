/*
 * One category as Gson maps it: JSON key category becomes categoryName, and preview_url becomes
 * previewUrl.
 */
package com.dorrorio.data.remote.dto.klipy

import com.google.gson.annotations.SerializedName

data class KlipyCategoryObject(
    @SerializedName("category") val categoryName: String,
    @SerializedName("query") val query: String,
    @SerializedName("preview_url") val previewUrl: String
)
