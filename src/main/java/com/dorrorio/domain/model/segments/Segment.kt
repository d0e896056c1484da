/*
 * Describes a typed time span whose start and end seconds are kept as strings.
 */
package com.dorrorio.domain.model.segments

data class Segment(
    val type: String,
    val startInSeconds: String,
    val endInSeconds: String
)
