package com.dorrorio.domain.model.security

/**
 * Pairs the root and sniffer verdicts, each flag next to its DetectionResult details.
 */
data class SecurityCheckResult(
    val isRooted: Boolean,
    val rootDetails: DetectionResult,
    val hasSniffers: Boolean,
    val snifferDetails: DetectionResult
)
