/*
 * Holds the locale and category list nested under the reply's data key.
 */
package com.dorrorio.data.remote.dto.klipy

import com.google.gson.annotations.SerializedName

data class KlipyCategoryData(
    @SerializedName("locale") val locale: String,
    @SerializedName("categories") val categories: List<KlipyCategoryObject>
)
