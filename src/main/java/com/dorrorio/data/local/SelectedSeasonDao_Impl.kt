/*
 * Stores rows of selected_season, each addressed by viewerScope and id and holding an optional
 * media type, media id and position. Inserts and upserts bind entities through SeasonInsert, which
 * turns the media type into text with mediaTypeConverter; getPositionById uses the same converter
 * to turn it back. The single-statement updates and deletes share execute. Each write runs through
 * performSuspending as a read-write transaction, and each read as read-only.
 */
package com.dorrorio.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.core.EntityUpdateAdapter
import app.core.MediaConverter
import com.dorrorio.data.local.dao.SelectedSeasonDao
import com.dorrorio.data.local.entity.SelectedSeasonEntity

class SelectedSeasonDao_Impl(private val database: RoomDatabase) : SelectedSeasonDao {
    /**
     * Public field used for both directions of the media type conversion, so stored text and
     * read-back values come from the same converter.
     */
    @JvmField
    val mediaTypeConverter = MediaConverter()

    /**
     * OR REPLACE overwrites a clashing row instead of failing.
     */
    private val insertAdapter = SeasonInsert("INSERT OR REPLACE INTO `selected_season` (`viewerScope`,`id`,`mediaType`,`mediaId`,`position`) VALUES (?,?,?,?,?)")

    private val updateAdapter = EntityUpdateAdapter(this, 0)

    /**
     * The insert half uses plain INSERT without OR REPLACE, so a clash raises the constraint error
     * that makes Room's EntityUpsertAdapter run the update half for that entity instead.
     */
    private val upsertAdapter = EntityUpsertAdapter(
        SeasonInsert("INSERT INTO `selected_season` (`viewerScope`,`id`,`mediaType`,`mediaId`,`position`) VALUES (?,?,?,?,?)"),
        @Suppress("UNCHECKED_CAST")
        (EntityUpdateAdapter(this, 1) as EntityDeleteOrUpdateAdapter<SelectedSeasonEntity>),
    )

    override suspend fun insertPosition(selectedSeasonEntity: SelectedSeasonEntity) = performSuspending(database, false, true) { connection ->
        insertAdapter.insert(connection, selectedSeasonEntity)
    }

    override suspend fun updateSelectedSeason(selectedSeasonEntity: SelectedSeasonEntity) = performSuspending(database, false, true) { connection ->
        updateAdapter.handle(connection, selectedSeasonEntity)
        // The result of handle is dropped so the function returns Unit.
        Unit
    }

    override suspend fun updatePosition(viewerScope: String, id: String, position: Int?) =
        execute("UPDATE selected_season SET position = ? WHERE viewerScope = ? AND id = ?") {
            // A null position is written as SQL NULL, clearing the stored value. If no row matches
            // scope and id, nothing changes.
            if (position == null) it.bindNull(1) else it.bindLong(1, position.toLong())
            it.bindText(2, viewerScope)
            it.bindText(3, id)
        }

    override suspend fun deletePosition(viewerScope: String, id: String) =
        execute("DELETE FROM selected_season WHERE viewerScope = ? AND id = ?") {
            it.bindText(1, viewerScope)
            it.bindText(2, id)
        }

    /**
     * Removes every row of the given scope; rows of other scopes stay.
     */
    override suspend fun clearAll(viewerScope: String) = execute("DELETE FROM selected_season WHERE viewerScope = ?") { it.bindText(1, viewerScope) }

    override suspend fun getPositionById(viewerScope: String, id: String): SelectedSeasonEntity? =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM selected_season WHERE viewerScope = ? AND id = ?").use { statement ->
                statement.bindText(1, viewerScope)
                statement.bindText(2, id)
                // Indexes are resolved by name before stepping, so a missing column throws rather
                // than returning null.
                val scopeIndex = getColumnIndexOrThrow(statement, "viewerScope")
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val mediaType = getColumnIndexOrThrow(statement, "mediaType")
                val mediaId = getColumnIndexOrThrow(statement, "mediaId")
                val position = getColumnIndexOrThrow(statement, "position")
                // Only the first row is read. Each column holding NULL maps to null, and mediaType
                // text goes back through the converter. No row gives null.
                if (statement.step()) {
                    SelectedSeasonEntity(
                        statement.getText(scopeIndex), statement.getText(idIndex),
                        if (statement.isNull(mediaType)) null else mediaTypeConverter.toMediaType(statement.getText(mediaType)),
                        if (statement.isNull(mediaId)) null else statement.getLong(mediaId).toInt(),
                        if (statement.isNull(position)) null else statement.getLong(position).toInt(),
                    )
                } else {
                    null
                }
            }
        }

    override suspend fun upsertPosition(season: SelectedSeasonEntity) = performSuspending(database, false, true) { connection ->
        upsertAdapter.upsert(connection, season)
    }

    /**
     * Prepares sql, lets bind fill its placeholders, runs it with one step and closes it. Each
     * caller's lambda binds the placeholders of its own SQL by index.
     */
    private suspend fun execute(sql: String, bind: (SQLiteStatement) -> Unit) = performSuspending(database, false, true) { connection ->
        connection.prepare(sql).use { statement ->
            bind(statement)
            statement.step()
            Unit
        }
    }

    /**
     * Declared inner so bind can reach mediaTypeConverter. One binding serves both INSERT forms
     * and follows their column order (viewerScope, id, mediaType, mediaId, position) by index.
     */
    private inner class SeasonInsert(private val sql: String) : EntityInsertAdapter<SelectedSeasonEntity>() {
        override fun createQuery(): String = sql

        override fun bind(statement: SQLiteStatement, entity: SelectedSeasonEntity) {
            statement.bindText(1, entity.viewerScope)
            statement.bindText(2, entity.id)
            // A null mediaType binds SQL NULL; otherwise its converted text is bound.
            val mediaType = entity.mediaType?.let { mediaTypeConverter.fromMediaType(it) }
            if (mediaType == null) statement.bindNull(3) else statement.bindText(3, mediaType)
            val mediaId = entity.mediaId
            if (mediaId == null) statement.bindNull(4) else statement.bindLong(4, mediaId.toLong())
            val position = entity.position
            if (position == null) statement.bindNull(5) else statement.bindLong(5, position.toLong())
        }
    }
}
