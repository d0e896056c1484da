/*
 * Request body that sets one named classification field on a media item to an integer value.
 */
package com.dorrorio.data.remote.dto.classify

import com.google.gson.annotations.SerializedName

data class ClassifyRequest(
    @SerializedName("classable_type")
    var mediaType: String,

    @SerializedName("classable_id")
    var mediaId: Int,

    var field: String,

    var value: Int
)
