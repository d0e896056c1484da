/*
 * Room row linking content and media to a download id, with the names and cover shown for it. Room
 * generates id when the row is inserted with 0.
 */
package com.dorrorio.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "download_mapping")
data class DownloadMapping(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val contentId: Int,
    val mediaId: Int,
    val mediaType: String,
    val downloadId: String,
    val mediaName: String,
    val contentName: String,
    val episodeNumber: Float?,
    val coverUrl: String
)
