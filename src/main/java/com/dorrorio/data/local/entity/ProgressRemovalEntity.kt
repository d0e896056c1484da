/*
 * Room row for the profile_progress_removals table, holding a grant hash, version, request id and
 * queuedAt timestamp.
 */
package com.dorrorio.data.local.entity

import androidx.room.Entity

/**
 * The composite key allows only one row per scope, type and playableId combination.
 */
@Entity(tableName = "profile_progress_removals", primaryKeys = ["scope", "type", "playableId"])
data class ProgressRemovalEntity(
    val scope: String,
    val type: String,
    val playableId: Long,
    val grantHash: String,
    val version: Long,
    val requestId: String,
    val queuedAt: Long
)
