/*
 * Keeps two Room tables for continue-watching: a cache read back as one payload row per scope, and
 * a queue of progress removals waiting to be sent. Writes run through performSuspending in
 * writable transactions and reads on read-only connections. Each observe method returns a Flow
 * that re-runs only when its own table changes. A removal is queued with putRemoval, read in
 * batches of at most 20 by removals, and deleted by acknowledge only while its request id matches;
 * the clear and prune calls drop rows outright.
 */
package com.dorrorio.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.dorrorio.data.local.dao.ContinueWatchingDao
import com.dorrorio.data.local.entity.ContinueWatchingEntity
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import kotlinx.coroutines.flow.Flow

class ContinueWatchingDao_Impl(private val database: RoomDatabase) : ContinueWatchingDao {
    /**
     * A conflicting row is replaced whole, so a new payload overwrites the stored one rather than
     * merging with it.
     */
    private val adapter = object : EntityInsertAdapter<ContinueWatchingEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `profile_continue_cache` (`scope`,`grantHash`,`payload`,`updatedAt`) VALUES (?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ContinueWatchingEntity) {
            statement.bindText(1, entity.scope)
            statement.bindText(2, entity.grantHash)
            statement.bindText(3, entity.payload)
            statement.bindLong(4, entity.updatedAt)
        }
    }

    /**
     * Uses the same replace-on-conflict insert for queued removals; all seven columns are bound as
     * non-null text or numbers.
     */
    private val removalAdapter = object : EntityInsertAdapter<ProgressRemovalEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `profile_progress_removals` (`scope`,`type`,`playableId`,`grantHash`,`version`,`requestId`,`queuedAt`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ProgressRemovalEntity) {
            statement.bindText(1, entity.scope)
            statement.bindText(2, entity.type)
            statement.bindLong(3, entity.playableId)
            statement.bindText(4, entity.grantHash)
            statement.bindLong(5, entity.version)
            statement.bindText(6, entity.requestId)
            statement.bindLong(7, entity.queuedAt)
        }
    }

    override suspend fun putCache(row: ContinueWatchingEntity) = performSuspending(database, false, true) { connection ->
        adapter.insert(connection, row)
    }

    /**
     * Read-only and outside a transaction; returns null when the scope has no cached row.
     */
    override suspend fun cache(scope: String): ContinueWatchingEntity? = performSuspending(database, true, false) { readCache(it, scope) }

    /**
     * Watches only the cache table, so queuing or acknowledging a removal does not make this flow
     * emit.
     */
    override fun observeCache(scope: String): Flow<ContinueWatchingEntity?> =
        createFlow(database, false, arrayOf("profile_continue_cache")) { readCache(it, scope) }

    override suspend fun clearCache(scope: String) = execute("DELETE FROM profile_continue_cache WHERE scope=?") { it.bindText(1, scope) }

    override suspend fun putRemoval(row: ProgressRemovalEntity) = performSuspending(database, false, true) { connection ->
        removalAdapter.insert(connection, row)
    }

    /**
     * Returns at most 20 removals, oldest queuedAt first, with type and playable id breaking ties.
     * Acknowledged rows are deleted, so the next call returns the following batch.
     */
    override suspend fun removals(scope: String, grant: String): List<ProgressRemovalEntity> =
        performSuspending(database, true, false) {
            readRemovals(it, "SELECT * FROM profile_progress_removals WHERE scope=? AND grantHash=? ORDER BY queuedAt,type,playableId LIMIT 20", scope, grant)
        }

    /**
     * Uses the same order as removals() but no limit, so the flow carries the whole queue for the
     * scope and grant.
     */
    override fun observeRemovals(scope: String, grant: String): Flow<List<ProgressRemovalEntity>> =
        createFlow(database, false, arrayOf("profile_progress_removals")) {
            readRemovals(it, "SELECT * FROM profile_progress_removals WHERE scope=? AND grantHash=? ORDER BY queuedAt,type,playableId", scope, grant)
        }

    /**
     * Looks up the queued removal for one playable, or returns null if there is none.
     */
    override suspend fun removal(scope: String, type: String, id: Long): ProgressRemovalEntity? =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM profile_progress_removals WHERE scope = ? AND type = ? AND playableId = ? LIMIT 1").use { statement ->
                statement.bindText(1, scope)
                statement.bindText(2, type)
                statement.bindLong(3, id)
                removalRows(statement).firstOrNull()
            }
        }

    /**
     * Deletes the row only while the stored request id still matches. Example: a removal re-queued
     * with request B after request A was sent stays in the table when acknowledge arrives for A.
     */
    override suspend fun acknowledge(scope: String, type: String, id: Long, request: String) =
        execute("DELETE FROM profile_progress_removals WHERE scope = ? AND type = ? AND playableId = ? AND requestId = ?") {
            it.bindText(1, scope)
            it.bindText(2, type)
            it.bindLong(3, id)
            it.bindText(4, request)
        }

    /**
     * Drops all removals of the scope without sending them.
     */
    override suspend fun clearRemovals(scope: String) = execute("DELETE FROM profile_progress_removals WHERE scope=?") { it.bindText(1, scope) }

    /**
     * Removes removals queued before the cutoff; one queued exactly at the cutoff stays.
     */
    override suspend fun prune(cutoff: Long) = execute("DELETE FROM profile_progress_removals WHERE queuedAt < ?") { it.bindLong(1, cutoff) }

    /**
     * Runs one statement in a writable transaction, steps it once and returns Unit; the count of
     * affected rows is not returned.
     */
    private suspend fun execute(sql: String, bind: (SQLiteStatement) -> Unit) = performSuspending(database, false, true) { connection ->
        connection.prepare(sql).use { statement ->
            bind(statement)
            statement.step()
            Unit
        }
    }

    /**
     * The query has no LIMIT, but only the first row stepped is read, so if several rows shared a
     * scope the others would be ignored.
     */
    private fun readCache(connection: SQLiteConnection, scope: String): ContinueWatchingEntity? =
        connection.prepare("SELECT * FROM profile_continue_cache WHERE scope=?").use { statement ->
            statement.bindText(1, scope)
            val scopeIndex = getColumnIndexOrThrow(statement, "scope")
            val grantHash = getColumnIndexOrThrow(statement, "grantHash")
            val payload = getColumnIndexOrThrow(statement, "payload")
            val updatedAt = getColumnIndexOrThrow(statement, "updatedAt")
            // step() returns false when no row matched, which gives null.
            if (statement.step()) {
                ContinueWatchingEntity(statement.getText(scopeIndex), statement.getText(grantHash), statement.getText(payload), statement.getLong(updatedAt))
            } else {
                null
            }
        }

    /**
     * sql must have exactly two placeholders, scope and then grant, in that order.
     */
    private fun readRemovals(connection: SQLiteConnection, sql: String, scope: String, grant: String): List<ProgressRemovalEntity> =
        connection.prepare(sql).use { statement ->
            statement.bindText(1, scope)
            statement.bindText(2, grant)
            removalRows(statement)
        }

    /**
     * Indices are resolved by name once, before stepping, so SELECT * column order does not
     * matter; a missing column throws. The entity is built from positional arguments that must
     * follow ProgressRemovalEntity's constructor order.
     */
    private fun removalRows(statement: SQLiteStatement): List<ProgressRemovalEntity> {
        val scope = getColumnIndexOrThrow(statement, "scope")
        val type = getColumnIndexOrThrow(statement, "type")
        val playableId = getColumnIndexOrThrow(statement, "playableId")
        val grantHash = getColumnIndexOrThrow(statement, "grantHash")
        val version = getColumnIndexOrThrow(statement, "version")
        val requestId = getColumnIndexOrThrow(statement, "requestId")
        val queuedAt = getColumnIndexOrThrow(statement, "queuedAt")
        val rows = ArrayList<ProgressRemovalEntity>()
        while (statement.step()) {
            rows.add(
                ProgressRemovalEntity(
                    statement.getText(scope), statement.getText(type), statement.getLong(playableId), statement.getText(grantHash),
                    statement.getLong(version), statement.getText(requestId), statement.getLong(queuedAt),
                )
            )
        }
        return rows
    }
}
