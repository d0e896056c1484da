/*
 * Room row holding one cached payload string per scope, tagged with a grantHash and updatedAt.
 */
package com.dorrorio.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profile_continue_cache")
data class ContinueWatchingEntity(@PrimaryKey val scope: String, val grantHash: String, val payload: String, val updatedAt: Long)
