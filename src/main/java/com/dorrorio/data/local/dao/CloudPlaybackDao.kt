/*
 * Room access to a per-scope outbox of playback rows keyed by scope, type and playableId. put
 * writes whole rows, and dirty returns up to 20 pending rows for one scope and grant that are
 * active and have a session. acknowledge and retire then clear the dirty flag, but only while the
 * stored requestId still matches the one that was sent.
 */
package com.dorrorio.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorrorio.data.local.entity.CloudPlaybackEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CloudPlaybackDao {
    /**
     * REPLACE overwrites the whole row for the same scope, type and playableId, including
     * any pending requestId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun put(row: CloudPlaybackEntity)

    @Query("SELECT * FROM profile_cloud_outbox WHERE scope = :scope AND type = :type AND playableId = :id LIMIT 1")
    suspend fun get(scope: String, type: String, id: Long): CloudPlaybackEntity?

    @Query("SELECT * FROM profile_cloud_outbox WHERE scope=:scope AND grantHash=:grant AND dirty=1 AND active=1 AND sessionId IS NOT NULL ORDER BY type,playableId LIMIT 20")
    suspend fun dirty(scope: String, grant: String): List<CloudPlaybackEntity>

    /**
     * Every match condition must hold, so if put replaced the row with a new requestId, sequence
     * or version after the request went out, nothing is updated and the newer row is left as it
     * is.
     */
    @Query("UPDATE profile_cloud_outbox SET dirty = 0, requestId = '', lastFlush = :now WHERE scope = :scope AND type = :type AND playableId = :id AND requestId = :requestId AND sequence = :sequence AND version = :version")
    suspend fun acknowledge(scope: String, type: String, id: Long, requestId: String, sequence: Long, version: Long, now: Long)

    /**
     * Deactivates the row instead of deleting it, and, like acknowledge, changes nothing when the
     * stored requestId differs.
     */
    @Query("UPDATE profile_cloud_outbox SET active = 0, dirty = 0, requestId = '' WHERE scope = :scope AND type = :type AND playableId = :id AND requestId = :requestId")
    suspend fun retire(scope: String, type: String, id: Long, requestId: String)

    @Query("DELETE FROM profile_cloud_outbox WHERE scope=:scope")
    suspend fun clearScope(scope: String)

    /**
     * Cuts by playedAt across every scope, unlike clearScope.
     */
    @Query("DELETE FROM profile_cloud_outbox WHERE playedAt < :cutoff")
    suspend fun prune(cutoff: Long)

    /**
     * Room emits the scope's full list again each time the table changes.
     */
    @Query("SELECT * FROM profile_cloud_outbox WHERE scope=:scope")
    fun observe(scope: String): Flow<List<CloudPlaybackEntity>>
}
