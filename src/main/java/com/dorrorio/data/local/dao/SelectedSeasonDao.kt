/*
 * Room access to the per-viewer selected season table, where rows are found by viewerScope and a
 * String id. It offers three whole-row writes (insert with REPLACE, update and upsert), plus a
 * position-only update, deletes and a lookup.
 */
package com.dorrorio.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import com.dorrorio.data.local.entity.SelectedSeasonEntity

@Dao
interface SelectedSeasonDao {

    /**
     * REPLACE deletes a conflicting row and inserts the new one, whereas upsertPosition updates
     * the existing row in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPosition(selectedSeasonEntity: SelectedSeasonEntity)

    @Update
    suspend fun updateSelectedSeason(selectedSeasonEntity: SelectedSeasonEntity)

    @Query("UPDATE selected_season SET position = :position WHERE viewerScope = :viewerScope AND id = :id")
    suspend fun updatePosition(viewerScope: String, id: String, position: Int?)

    @Query("DELETE FROM selected_season WHERE viewerScope = :viewerScope AND id = :id")
    suspend fun deletePosition(viewerScope: String, id: String)

    /**
     * Removes only the rows of one viewerScope.
     */
    @Query("DELETE FROM selected_season WHERE viewerScope = :viewerScope")
    suspend fun clearAll(viewerScope: String)

    /**
     * id is matched as a String here, unlike the Int ids in the other tables.
     */
    @Query("SELECT * FROM selected_season WHERE viewerScope = :viewerScope AND id = :id")
    suspend fun getPositionById(viewerScope: String, id: String): SelectedSeasonEntity?

    @Upsert
    suspend fun upsertPosition(season: SelectedSeasonEntity)
}
