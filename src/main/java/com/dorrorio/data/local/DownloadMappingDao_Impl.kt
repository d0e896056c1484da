/*
 * Stores one row per download in download_mapping, linking its downloadId to content and media
 * ids, names, episode number and cover URL. Each call runs in Room's performSuspending: writes in
 * a read-write transaction, reads read-only. The getters bind their arguments to a prepared SELECT
 * and pass it to readFirst. Each statement is closed by use when its block ends.
 */
package com.dorrorio.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorrorio.data.local.dao.DownloadMappingDao
import com.dorrorio.data.local.entity.DownloadMapping

class DownloadMappingDao_Impl(private val database: RoomDatabase) : DownloadMappingDao {
    private val insertAdapter = object : EntityInsertAdapter<DownloadMapping>() {
        // nullif(?, 0) writes an id of 0 as NULL, so a new entity does not store 0 as its id. OR
        // REPLACE lets a clashing row be overwritten instead of failing.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `download_mapping` (`id`,`contentId`,`mediaId`,`mediaType`,`downloadId`,`mediaName`,`contentName`,`episodeNumber`,`coverUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: DownloadMapping) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.contentId.toLong())
            statement.bindLong(3, entity.mediaId.toLong())
            statement.bindText(4, entity.mediaType)
            statement.bindText(5, entity.downloadId)
            statement.bindText(6, entity.mediaName)
            statement.bindText(7, entity.contentName)
            val episodeNumber = entity.episodeNumber
            // Null binds SQL NULL; otherwise the Float is widened, so 3.5f is stored as 3.5.
            if (episodeNumber == null) statement.bindNull(8) else statement.bindDouble(8, episodeNumber.toDouble())
            statement.bindText(9, entity.coverUrl)
        }
    }

    override suspend fun insert(mapping: DownloadMapping) = performSuspending(database, false, true) { connection ->
        insertAdapter.insert(connection, mapping)
    }

    /**
     * There is no LIMIT, so several rows can match; readFirst keeps whichever comes first and
     * drops the rest.
     */
    override suspend fun getByContent(contentId: Int, mediaType: String): DownloadMapping? =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM download_mapping WHERE contentId = ? AND mediaType = ?").use { statement ->
                statement.bindLong(1, contentId.toLong())
                statement.bindText(2, mediaType)
                readFirst(statement)
            }
        }

    override suspend fun getByDownloadId(downloadId: String): DownloadMapping? =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM download_mapping WHERE downloadId = ? LIMIT 1").use { statement ->
                statement.bindText(1, downloadId)
                readFirst(statement)
            }
        }

    override suspend fun deleteByDownloadId(downloadId: String) = performSuspending(database, false, true) { connection ->
        connection.prepare("DELETE FROM download_mapping WHERE downloadId = ?").use { statement ->
            statement.bindText(1, downloadId)
            // One step runs the DELETE; when no row matches, nothing is deleted and no error is
            // raised.
            statement.step()
            Unit
        }
    }

    /**
     * Reads at most one row from a statement the caller has bound and will close. Indexes are
     * looked up by name before stepping, so a result missing any of the nine columns throws. A
     * query with no rows gives null.
     */
    private fun readFirst(statement: SQLiteStatement): DownloadMapping? {
        val id = getColumnIndexOrThrow(statement, "id")
        val contentId = getColumnIndexOrThrow(statement, "contentId")
        val mediaId = getColumnIndexOrThrow(statement, "mediaId")
        val mediaType = getColumnIndexOrThrow(statement, "mediaType")
        val downloadId = getColumnIndexOrThrow(statement, "downloadId")
        val mediaName = getColumnIndexOrThrow(statement, "mediaName")
        val contentName = getColumnIndexOrThrow(statement, "contentName")
        val episodeNumber = getColumnIndexOrThrow(statement, "episodeNumber")
        val coverUrl = getColumnIndexOrThrow(statement, "coverUrl")
        if (!statement.step()) return null
        // Integer columns come back as Long and are narrowed with toInt. A NULL episodeNumber
        // stays null; any other value is read as a double and narrowed to Float.
        return DownloadMapping(
            statement.getLong(id).toInt(), statement.getLong(contentId).toInt(), statement.getLong(mediaId).toInt(),
            statement.getText(mediaType), statement.getText(downloadId), statement.getText(mediaName), statement.getText(contentName),
            if (statement.isNull(episodeNumber)) null else statement.getDouble(episodeNumber).toFloat(),
            statement.getText(coverUrl),
        )
    }
}
