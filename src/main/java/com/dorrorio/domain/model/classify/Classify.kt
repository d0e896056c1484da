/*
 * Holds one classification record parsed by Gson, with the JSON key classable_id mapped to
 * mediaId.
 */
package com.dorrorio.domain.model.classify

import com.google.gson.annotations.SerializedName

/**
 * Every category score is an Int that defaults to 0.
 */
data class Classify(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("classable_id")
    val mediaId: Int = 0,
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("bloody")
    val bloody: Int = 0,
    @SerializedName("nasty")
    val nasty: Int = 0,
    @SerializedName("adult")
    val adult: Int = 0,
    @SerializedName("scary")
    val scary: Int = 0,
    @SerializedName("drugs")
    val drugs: Int = 0
)
