/*
 * Holds one check's outcome and any item names found; the list defaults to empty.
 */
package com.dorrorio.domain.model.security

data class DetectionResult(
    val detected: Boolean,
    val detectedItems: List<String> = emptyList()
) {
    companion object {
        fun notDetected() = DetectionResult(detected = false)
    }
}
