package com.dorrorio.data.remote.dto.home

import com.google.gson.annotations.SerializedName

/**
 * Full home-feed API response.
 * Maps to: { "sections": [ ... ] }
 */
data class HomeFeedDto(
    @SerializedName("sections") val sections: List<HomeSectionDto>? = null
)
