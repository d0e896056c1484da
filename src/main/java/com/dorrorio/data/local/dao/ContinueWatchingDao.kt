/*
 * Room access to two per-scope tables: a single cached continue-watching payload per scope, and a
 * queue of pending progress removals. Removals are read in batches of 20 for one scope and grant,
 * oldest queuedAt first. Each one is then deleted by acknowledge, which only matches while the
 * stored requestId is the one that was sent.
 */
package com.dorrorio.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorrorio.data.local.entity.ContinueWatchingEntity
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ContinueWatchingDao {
    /**
     * scope is the primary key, so each scope holds at most one cache row and a new put replaces
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun putCache(row: ContinueWatchingEntity)

    @Query("SELECT * FROM profile_continue_cache WHERE scope=:scope")
    suspend fun cache(scope: String): ContinueWatchingEntity?

    @Query("SELECT * FROM profile_continue_cache WHERE scope=:scope")
    fun observeCache(scope: String): Flow<ContinueWatchingEntity?>

    @Query("DELETE FROM profile_continue_cache WHERE scope=:scope")
    suspend fun clearCache(scope: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun putRemoval(row: ProgressRemovalEntity)

    /**
     * Ties on queuedAt fall back to type and then playableId, so batches come out in a stable
     * order. The limit caps each batch, while observeRemovals returns the whole queue.
     */
    @Query("SELECT * FROM profile_progress_removals WHERE scope=:scope AND grantHash=:grant ORDER BY queuedAt,type,playableId LIMIT 20")
    suspend fun removals(scope: String, grant: String): List<ProgressRemovalEntity>

    @Query("SELECT * FROM profile_progress_removals WHERE scope=:scope AND grantHash=:grant ORDER BY queuedAt,type,playableId")
    fun observeRemovals(scope: String, grant: String): Flow<List<ProgressRemovalEntity>>

    /**
     * Looks up by the three key columns without filtering on grantHash.
     */
    @Query("SELECT * FROM profile_progress_removals WHERE scope = :scope AND type = :type AND playableId = :id LIMIT 1")
    suspend fun removal(scope: String, type: String, id: Long): ProgressRemovalEntity?

    @Query("DELETE FROM profile_progress_removals WHERE scope = :scope AND type = :type AND playableId = :id AND requestId = :request")
    suspend fun acknowledge(scope: String, type: String, id: Long, request: String)

    @Query("DELETE FROM profile_progress_removals WHERE scope=:scope")
    suspend fun clearRemovals(scope: String)

    /**
     * Cuts by queuedAt across every scope.
     */
    @Query("DELETE FROM profile_progress_removals WHERE queuedAt < :cutoff")
    suspend fun prune(cutoff: Long)
}
