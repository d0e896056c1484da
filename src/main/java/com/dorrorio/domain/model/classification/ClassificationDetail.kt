package com.dorrorio.domain.model.classification

/**
 * Content classification details with counts and statistics.
 */
data class ClassificationDetail(
    val counts: ClassificationCounts? = null,
    val totalVoters: Int = 0,
    val averageScore: Float = 0.0f,
    val dominantLevel: String = "none"
) {
    /**
     * Returns totalVoters as stored; the per-level counts are not summed.
     */
    fun getCount(): Int = totalVoters
}
