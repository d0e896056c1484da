package com.dorrorio.data.local.entity

/**
 * One queued removal: a scope, type and playableId, plus version, grantHash, requestId and
 * queuedAt.
 */
data class ProgressRemovalEntity(
    val scope: String,
    val type: String,
    val playableId: Long,
    val grantHash: String,
    val version: Long,
    val requestId: String,
    val queuedAt: Long
)
