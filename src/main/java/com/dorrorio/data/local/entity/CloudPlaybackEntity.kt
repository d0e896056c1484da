/*
 * Room row for the playback outbox, keyed by scope, type and playableId together. dirty, active
 * and requestId carry the sync state that CloudPlaybackDao tests and resets.
 */
package com.dorrorio.data.local.entity

import androidx.room.Entity

@Entity(tableName = "profile_cloud_outbox", primaryKeys = ["scope", "type", "playableId"])
data class CloudPlaybackEntity(val scope: String, val type: String, val playableId: Long, val grantHash: String, val requestId: String, val sessionId: String?, val epoch: Long, val version: Long, val sequence: Long, val position: Long, val duration: Long, val playedAt: Long, val dirty: Boolean, val active: Boolean, val lastFlush: Long)
