package com.dorrorio.domain.model.classification

/**
 * Content classification counts per severity level.
 */
data class ClassificationCounts(
    val none: Int = 0,
    val light: Int = 0,
    val moderate: Int = 0,
    val severe: Int = 0
)
