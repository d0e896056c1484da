/*
 * Keeps the playback outbox table in Room. Each row holds the progress for one playable in a
 * scope, together with sync bookkeeping: request id, session, epoch, sequence, version, dirty and
 * active flags. Writes run through performSuspending as writable transactions and reads run on
 * read-only connections, while observe builds a Flow that re-runs its query whenever the table
 * changes. put, dirty, acknowledge and retire all address a row by scope, type and playable id.
 * acknowledge and retire change a row only while its stored request id still matches.
 */
package com.dorrorio.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorrorio.data.local.dao.CloudPlaybackDao
import com.dorrorio.data.local.entity.CloudPlaybackEntity
import kotlinx.coroutines.flow.Flow

class CloudPlaybackDao_Impl(private val database: RoomDatabase) : CloudPlaybackDao {
    /**
     * Binds the fifteen placeholders in the order of the column list. A row that conflicts on a
     * unique or primary key is replaced whole, not merged.
     */
    private val insertAdapter = object : EntityInsertAdapter<CloudPlaybackEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `profile_cloud_outbox` (`scope`,`type`,`playableId`,`grantHash`,`requestId`,`sessionId`,`epoch`,`version`,`sequence`,`position`,`duration`,`playedAt`,`dirty`,`active`,`lastFlush`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: CloudPlaybackEntity) {
            statement.bindText(1, entity.scope)
            statement.bindText(2, entity.type)
            statement.bindLong(3, entity.playableId)
            statement.bindText(4, entity.grantHash)
            statement.bindText(5, entity.requestId)
            val sessionId = entity.sessionId
            // sessionId is the only nullable column. It is bound as SQL NULL, which lets dirty()
            // skip rows that have no session.
            if (sessionId == null) statement.bindNull(6) else statement.bindText(6, sessionId)
            statement.bindLong(7, entity.epoch)
            statement.bindLong(8, entity.version)
            statement.bindLong(9, entity.sequence)
            statement.bindLong(10, entity.position)
            statement.bindLong(11, entity.duration)
            statement.bindLong(12, entity.playedAt)
            // Booleans are stored as 1 or 0; readRows turns any non-zero value back into true.
            statement.bindLong(13, if (entity.dirty) 1L else 0L)
            statement.bindLong(14, if (entity.active) 1L else 0L)
            statement.bindLong(15, entity.lastFlush)
        }
    }

    /**
     * The second and third arguments make this a writable call inside a transaction.
     */
    override suspend fun put(row: CloudPlaybackEntity) = performSuspending(database, false, true) { connection ->
        insertAdapter.insert(connection, row)
    }

    /**
     * Uses a read-only connection with no transaction; returns null when no row matches.
     */
    override suspend fun get(scope: String, type: String, id: Long): CloudPlaybackEntity? =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM profile_cloud_outbox WHERE scope = ? AND type = ? AND playableId = ? LIMIT 1").use { statement ->
                statement.bindText(1, scope)
                statement.bindText(2, type)
                statement.bindLong(3, id)
                readRows(statement).firstOrNull()
            }
        }

    /**
     * Returns at most 20 rows per call, and only rows that are dirty, active and have a session,
     * ordered by type then playable id. Once acknowledge clears those rows, the next call returns
     * the following batch.
     */
    override suspend fun dirty(scope: String, grant: String): List<CloudPlaybackEntity> =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM profile_cloud_outbox WHERE scope=? AND grantHash=? AND dirty=1 AND active=1 AND sessionId IS NOT NULL ORDER BY type,playableId LIMIT 20").use { statement ->
                statement.bindText(1, scope)
                statement.bindText(2, grant)
                readRows(statement)
            }
        }

    /**
     * Every condition must match, including request id, sequence and version. Example: a row sent
     * with sequence 5 and then rewritten by put with sequence 6 is not matched by acknowledge(...,
     * sequence = 5, ...), so it stays dirty for the next batch.
     */
    override suspend fun acknowledge(scope: String, type: String, id: Long, requestId: String, sequence: Long, version: Long, now: Long) =
        execute("UPDATE profile_cloud_outbox SET dirty = 0, requestId = '', lastFlush = ? WHERE scope = ? AND type = ? AND playableId = ? AND requestId = ? AND sequence = ? AND version = ?") {
            it.bindLong(1, now)
            it.bindText(2, scope)
            it.bindText(3, type)
            it.bindLong(4, id)
            it.bindText(5, requestId)
            it.bindLong(6, sequence)
            it.bindLong(7, version)
        }

    /**
     * Clears active and dirty together, so dirty() never returns the row again; as with
     * acknowledge, the request id must match.
     */
    override suspend fun retire(scope: String, type: String, id: Long, requestId: String) =
        execute("UPDATE profile_cloud_outbox SET active = 0, dirty = 0, requestId = '' WHERE scope = ? AND type = ? AND playableId = ? AND requestId = ?") {
            it.bindText(1, scope)
            it.bindText(2, type)
            it.bindLong(3, id)
            it.bindText(4, requestId)
        }

    /**
     * Deletes every row of the scope, whether dirty or not.
     */
    override suspend fun clearScope(scope: String) = execute("DELETE FROM profile_cloud_outbox WHERE scope=?") { it.bindText(1, scope) }

    /**
     * Removes rows played before the cutoff, whatever their dirty or active state; a row whose
     * playedAt equals the cutoff is kept.
     */
    override suspend fun prune(cutoff: Long) = execute("DELETE FROM profile_cloud_outbox WHERE playedAt < ?") { it.bindLong(1, cutoff) }

    /**
     * The flow re-runs whenever profile_cloud_outbox changes. Unlike dirty(), it includes inactive
     * rows and rows that were already acknowledged.
     */
    override fun observe(scope: String): Flow<List<CloudPlaybackEntity>> =
        createFlow(database, false, arrayOf("profile_cloud_outbox")) { connection ->
            connection.prepare("SELECT * FROM profile_cloud_outbox WHERE scope=?").use { statement ->
                statement.bindText(1, scope)
                readRows(statement)
            }
        }

    /**
     * Runs one statement in a writable transaction and steps it once; the number of changed rows
     * is not reported.
     */
    private suspend fun execute(sql: String, bind: (SQLiteStatement) -> Unit) = performSuspending(database, false, true) { connection ->
        connection.prepare(sql).use { statement ->
            bind(statement)
            statement.step()
            // Returning Unit keeps step()'s Boolean out of the result types of the methods that
            // use execute.
            Unit
        }
    }

    /**
     * Column positions are looked up by name before stepping, so SELECT * works whatever the
     * table's column order; a missing column throws. The entity is built from positional arguments
     * that must follow CloudPlaybackEntity's constructor order.
     */
    private fun readRows(statement: SQLiteStatement): List<CloudPlaybackEntity> {
        val scope = getColumnIndexOrThrow(statement, "scope")
        val type = getColumnIndexOrThrow(statement, "type")
        val playableId = getColumnIndexOrThrow(statement, "playableId")
        val grantHash = getColumnIndexOrThrow(statement, "grantHash")
        val requestId = getColumnIndexOrThrow(statement, "requestId")
        val sessionId = getColumnIndexOrThrow(statement, "sessionId")
        val epoch = getColumnIndexOrThrow(statement, "epoch")
        val version = getColumnIndexOrThrow(statement, "version")
        val sequence = getColumnIndexOrThrow(statement, "sequence")
        val position = getColumnIndexOrThrow(statement, "position")
        val duration = getColumnIndexOrThrow(statement, "duration")
        val playedAt = getColumnIndexOrThrow(statement, "playedAt")
        val dirty = getColumnIndexOrThrow(statement, "dirty")
        val active = getColumnIndexOrThrow(statement, "active")
        val lastFlush = getColumnIndexOrThrow(statement, "lastFlush")
        val rows = ArrayList<CloudPlaybackEntity>()
        while (statement.step()) {
            rows.add(
                CloudPlaybackEntity(
                    statement.getText(scope), statement.getText(type), statement.getLong(playableId),
                    statement.getText(grantHash), statement.getText(requestId),
                    if (statement.isNull(sessionId)) null else statement.getText(sessionId),
                    statement.getLong(epoch), statement.getLong(version), statement.getLong(sequence),
                    statement.getLong(position), statement.getLong(duration), statement.getLong(playedAt),
                    statement.getLong(dirty).toInt() != 0, statement.getLong(active).toInt() != 0,
                    statement.getLong(lastFlush),
                )
            )
        }
        return rows
    }
}
