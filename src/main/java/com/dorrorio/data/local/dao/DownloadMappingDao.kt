/*
 * Room access to mappings between content and a download id: rows are inserted with REPLACE and
 * looked up or deleted either by content id with media type or by download id.
 */
package com.dorrorio.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorrorio.data.local.entity.DownloadMapping

@Dao
interface DownloadMappingDao {

    /**
     * An id of 0 lets Room generate a new key. REPLACE overwrites only when a stored row already
     * has the given id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mapping: DownloadMapping)

    /**
     * Returns one nullable row; when several rows share contentId and mediaType, Room returns only
     * the first.
     */
    @Query("SELECT * FROM download_mapping WHERE contentId = :contentId AND mediaType = :mediaType")
    suspend fun getByContent(contentId: Int, mediaType: String): DownloadMapping?

    @Query("SELECT * FROM download_mapping WHERE downloadId = :downloadId LIMIT 1")
    suspend fun getByDownloadId(downloadId: String): DownloadMapping?

    @Query("DELETE FROM download_mapping WHERE downloadId = :downloadId")
    suspend fun deleteByDownloadId(downloadId: String)
}
