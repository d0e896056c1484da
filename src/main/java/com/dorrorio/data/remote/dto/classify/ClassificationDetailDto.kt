/*
 * Summarizes the votes for one category: the per-level counts, the voter total, the average score
 * and the dominant level, which defaults to "none".
 */
package com.dorrorio.data.remote.dto.classify

import com.google.gson.annotations.SerializedName

data class ClassificationDetailDto(
    @SerializedName("counts") val counts: ClassificationCountsDto? = null,
    @SerializedName("total_voters") val totalVoters: Int = 0,
    @SerializedName("average_score") val averageScore: Float = 0f,
    @SerializedName("dominant_level") val dominantLevel: String = "none"
) {
    /**
     * Alias for totalVoters, so callers reading count and totalVoters get the same number.
     */
    val count: Int get() = totalVoters
}
