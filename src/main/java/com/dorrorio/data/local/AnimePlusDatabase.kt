package com.dorrorio.data.local

import androidx.room.RoomDatabase
import com.dorrorio.data.local.dao.CloudPlaybackDao
import com.dorrorio.data.local.dao.ContinueWatchingDao
import com.dorrorio.data.local.dao.HistoryDao
import com.dorrorio.data.local.dao.SelectedSeasonDao

/**
 * Local app database exposing the playback cache, cloud outbox, selected
 * season and history DAOs.
 */
abstract class AnimePlusDatabase : RoomDatabase() {
    /**
     * AnimePlusDatabase_Impl supplies these, building each DAO once on its first call.
     */
    abstract fun continueWatchingDao(): ContinueWatchingDao
    abstract fun cloudPlaybackDao(): CloudPlaybackDao
    abstract fun selectedSeasonDao(): SelectedSeasonDao
    abstract fun historyDao(): HistoryDao
}
