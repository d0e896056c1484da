/*
 * Gives Room the version-1 schema of the database it is built with. createAllTables runs the six
 * CREATE TABLE statements, and dropAllTables drops each table named in TABLE_COLUMNS.
 * onValidateSchema reads every table's columns from the connection and compares their names with
 * TABLE_COLUMNS. Both companion lists describe the same tables, one as SQL and one as column-name
 * sets, so they must be edited together. onOpen passes the opened connection to the database's
 * invalidation tracker, onPreMigrate removes FTS sync triggers before migrating, and onCreate and
 * onPostMigrate do nothing.
 */
package app.core

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.dorrorio.data.local.AnimePlusDatabase_Impl

/**
 * Schema of AnimePlusDatabase version 1: creates, drops and checks its six tables.
 */
class AnimePlusOpenDelegate(private val database: AnimePlusDatabase_Impl) : RoomOpenDelegate(1, "b27f28c49badefcf3e4c7c2bc3795a3e", "b27f28c49badefcf3e4c7c2bc3795a3e") {
    /**
     * IF NOT EXISTS makes a repeated run over tables that already exist a no-op.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        CREATE_STATEMENTS.forEach { connection.execSQL(it) }
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Table names are backtick-quoted, and IF EXISTS skips tables that are already gone.
        TABLE_COLUMNS.keys.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    override fun onCreate(connection: SQLiteConnection) {}

    override fun onOpen(connection: SQLiteConnection) {
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {}

    /** A table is valid when it exists with exactly the columns this version writes and reads. */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Only column names are compared, as sets, so column order, types, nullability and keys
        // are not checked. For example, a history table with one extra column has 18 names against
        // the 17 expected and fails. The first mismatching table ends the check, and its message
        // lists both sets.
        for ((table, columns) in TABLE_COLUMNS) {
            val found = TableInfo.read(connection, table).columns.keys
            if (found != columns) {
                return ValidationResult(false, "$table\n Expected:\n$columns\n Found:\n$found")
            }
        }
        // This result is reached only when all six tables matched.
        return ValidationResult(true, null)
    }

    private companion object {
        val CREATE_STATEMENTS = listOf(
            "CREATE TABLE IF NOT EXISTS `profile_continue_cache` (`scope` TEXT NOT NULL, `grantHash` TEXT NOT NULL, `payload` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`scope`))",
            "CREATE TABLE IF NOT EXISTS `profile_progress_removals` (`scope` TEXT NOT NULL, `type` TEXT NOT NULL, `playableId` INTEGER NOT NULL, `grantHash` TEXT NOT NULL, `version` INTEGER NOT NULL, `requestId` TEXT NOT NULL, `queuedAt` INTEGER NOT NULL, PRIMARY KEY(`scope`, `type`, `playableId`))",
            "CREATE TABLE IF NOT EXISTS `profile_cloud_outbox` (`scope` TEXT NOT NULL, `type` TEXT NOT NULL, `playableId` INTEGER NOT NULL, `grantHash` TEXT NOT NULL, `requestId` TEXT NOT NULL, `sessionId` TEXT, `epoch` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `playedAt` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `active` INTEGER NOT NULL, `lastFlush` INTEGER NOT NULL, PRIMARY KEY(`scope`, `type`, `playableId`))",
            "CREATE TABLE IF NOT EXISTS `selected_season` (`viewerScope` TEXT NOT NULL, `id` TEXT NOT NULL, `mediaType` TEXT, `mediaId` INTEGER, `position` INTEGER, PRIMARY KEY(`viewerScope`, `id`))",
            "CREATE TABLE IF NOT EXISTS `history` (`viewer_scope` TEXT NOT NULL, `id` INTEGER NOT NULL, `media_id` INTEGER, `season_id` INTEGER, `episode_id` INTEGER, `season_number` INTEGER, `episode_number` REAL, `media_name` TEXT NOT NULL, `media_type` TEXT NOT NULL, `cover_url` TEXT, `duration` INTEGER NOT NULL, `playback_position` INTEGER NOT NULL, `playback_speed` REAL, `last_played_time` INTEGER, `video_scale` REAL NOT NULL, `aid` INTEGER, `created_at` INTEGER NOT NULL, PRIMARY KEY(`viewer_scope`, `id`))",
            "CREATE TABLE IF NOT EXISTS `download_mapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `downloadId` TEXT NOT NULL, `mediaName` TEXT NOT NULL, `contentName` TEXT NOT NULL, `episodeNumber` REAL, `coverUrl` TEXT NOT NULL)",
        )
        /**
         * mapOf keeps insertion order, so tables are checked and dropped in the same order as they
         * are created. Each set must list exactly the columns of its CREATE statement, or a
         * freshly created database fails validation.
         */
        val TABLE_COLUMNS = mapOf(
            "profile_continue_cache" to setOf("scope", "grantHash", "payload", "updatedAt"),
            "profile_progress_removals" to setOf("scope", "type", "playableId", "grantHash", "version", "requestId", "queuedAt"),
            "profile_cloud_outbox" to setOf("scope", "type", "playableId", "grantHash", "requestId", "sessionId", "epoch", "version", "sequence", "position", "duration", "playedAt", "dirty", "active", "lastFlush"),
            "selected_season" to setOf("viewerScope", "id", "mediaType", "mediaId", "position"),
            "history" to setOf("viewer_scope", "id", "media_id", "season_id", "episode_id", "season_number", "episode_number", "media_name", "media_type", "cover_url", "duration", "playback_position", "playback_speed", "last_played_time", "video_scale", "aid", "created_at"),
            "download_mapping" to setOf("id", "contentId", "mediaId", "mediaType", "downloadId", "mediaName", "contentName", "episodeNumber", "coverUrl"),
        )
    }
}
