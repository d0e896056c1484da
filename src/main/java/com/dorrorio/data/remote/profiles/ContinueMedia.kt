/*
 * Media summary for a continue-watching item, with a poster path that may be null.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class ContinueMedia(
    val id: Int,
    val type: String,
    val name: String,
    @SerializedName("poster_path") val poster: String?
)
