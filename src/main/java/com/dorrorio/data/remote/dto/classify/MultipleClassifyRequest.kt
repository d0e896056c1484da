/*
 * Request body that submits all five category values for one media item at once as strings, sent
 * with classable_type and classable_id keys.
 */
package com.dorrorio.data.remote.dto.classify

import com.google.gson.annotations.SerializedName

data class MultipleClassifyRequest(
    @SerializedName("classable_type")
    val mediaType: String,

    @SerializedName("classable_id")
    val mediaId: Int,

    val bloody: String,
    val nasty: String,
    val adult: String,
    val scary: String,
    val drugs: String
)
