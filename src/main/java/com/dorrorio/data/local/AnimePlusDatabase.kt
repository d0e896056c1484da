/*
 * Declares a Room database over six entity tables at schema version 1 with schema export turned
 * off, and hands out five DAOs through abstract accessors that the generated subclass fills in.
 * ProgressRemovalEntity is stored as a table but has no DAO accessor of its own here.
 */
package com.dorrorio.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.core.MediaConverter
import app.core.PointConverter
import com.dorrorio.data.local.dao.CloudPlaybackDao
import com.dorrorio.data.local.dao.ContinueWatchingDao
import com.dorrorio.data.local.dao.DownloadMappingDao
import com.dorrorio.data.local.dao.HistoryDao
import com.dorrorio.data.local.dao.SelectedSeasonDao
import com.dorrorio.data.local.entity.CloudPlaybackEntity
import com.dorrorio.data.local.entity.ContinueWatchingEntity
import com.dorrorio.data.local.entity.DownloadMapping
import com.dorrorio.data.local.entity.HistoryEntity
import com.dorrorio.data.local.entity.ProgressRemovalEntity
import com.dorrorio.data.local.entity.SelectedSeasonEntity

/**
 * Local app database exposing the playback cache, cloud outbox, selected
 * season and history DAOs.
 */
@Database(
    entities = [ContinueWatchingEntity::class, ProgressRemovalEntity::class, CloudPlaybackEntity::class, SelectedSeasonEntity::class, HistoryEntity::class, DownloadMapping::class],
    version = 1,
    exportSchema = false,
)
/**
 * Registering the converters at database level applies them to every entity and DAO listed in this
 * database.
 */
@TypeConverters(MediaConverter::class, PointConverter::class)
abstract class AnimePlusDatabase : RoomDatabase() {
    /**
     * Each accessor is backed in the subclass by a lazily built instance, so repeated calls return
     * the same DAO object.
     */
    abstract fun continueWatchingDao(): ContinueWatchingDao
    abstract fun cloudPlaybackDao(): CloudPlaybackDao
    abstract fun selectedSeasonDao(): SelectedSeasonDao
    abstract fun historyDao(): HistoryDao
    abstract fun downloadMappingDao(): DownloadMappingDao
}
