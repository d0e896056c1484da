/*
 * Wraps a single non-null rating value, zero when none is given.
 */
package com.dorrorio.domain.model.evaluation

data class Evaluation(
    val rating: Float = 0f
)
