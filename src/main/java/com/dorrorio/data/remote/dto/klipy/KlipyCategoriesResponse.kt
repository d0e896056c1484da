/*
 * Gson shape of a categories reply: a result flag wrapping the category data.
 */
package com.dorrorio.data.remote.dto.klipy

import com.google.gson.annotations.SerializedName

data class KlipyCategoriesResponse(
    @SerializedName("result") val result: Boolean,
    @SerializedName("data") val data: KlipyCategoryData
)
