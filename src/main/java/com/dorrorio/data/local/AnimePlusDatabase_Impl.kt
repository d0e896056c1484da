/*
 * Implements the abstract database for Room by building each DAO lazily on first use and handing
 * schema opening to AnimePlusOpenDelegate. The same six table names are registered with the
 * InvalidationTracker and passed to clearAllTables, so the two lists must stay in step with the
 * entities. No auto-migrations or per-DAO converter requirements are declared.
 */
package com.dorrorio.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import com.dorrorio.data.local.dao.CloudPlaybackDao
import com.dorrorio.data.local.dao.ContinueWatchingDao
import com.dorrorio.data.local.dao.DownloadMappingDao
import com.dorrorio.data.local.dao.HistoryDao
import com.dorrorio.data.local.dao.SelectedSeasonDao
import kotlin.reflect.KClass
import app.core.AnimePlusOpenDelegate
import app.core.HistoryDaoImpl

class AnimePlusDatabase_Impl : AnimePlusDatabase() {

	/**
	 * Kotlin's default lazy mode is synchronized, so concurrent first calls still build only one
	 * DAO per database instance.
	 */
	private val continueWatchingDao = lazy {
		ContinueWatchingDao_Impl(this)
	}

	private val cloudPlaybackDao = lazy {
		CloudPlaybackDao_Impl(this)
	}

	private val selectedSeasonDao = lazy {
		SelectedSeasonDao_Impl(this)
	}

	/**
	 * Unlike the other four, the history DAO comes from app.core rather than from an _Impl class
	 * in this package.
	 */
	private val historyDao = lazy {
		HistoryDaoImpl(this)
	}

	private val downloadMappingDao = lazy {
		DownloadMappingDao_Impl(this)
	}

	/**
	 * A table left out of this list never triggers invalidation, so queries observing it would not
	 * refresh after writes; both maps stay empty because no shadow tables or views are registered.
	 */
	override fun createInvalidationTracker(): InvalidationTracker {
		val shadowTablesMap = mutableMapOf<String, String>()
		val viewTables = mutableMapOf<String, Set<String>>()
		return InvalidationTracker(
			this,
			shadowTablesMap,
			viewTables,
			"profile_continue_cache",
			"profile_progress_removals",
			"profile_cloud_outbox",
			"selected_season",
			"history",
			"download_mapping",
		)
	}

	override fun createOpenDelegate(): RoomOpenDelegate {
		return AnimePlusOpenDelegate(this)
	}

	/**
	 * Widens the inherited hook to internal visibility so code in this module can start
	 * invalidation tracking on a connection.
	 */
	internal fun initInvalidationTracker(connection: SQLiteConnection) {
		internalInitInvalidationTracker(connection)
	}

	/**
	 * The false argument tells Room these tables use no foreign keys.
	 */
	override fun clearAllTables() {
		super.performClear(false, "profile_continue_cache", "profile_progress_removals", "profile_cloud_outbox", "selected_season", "history", "download_mapping")
	}

	/**
	 * Returns an empty list, so Room generates no automatic migrations for this database.
	 */
	override fun createAutoMigrations(specs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
		return arrayListOf()
	}

	override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

	/**
	 * Every DAO maps to an empty list, so Room supplies no converter instances to them.
	 */
	override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
		ContinueWatchingDao::class to emptyList(),
		CloudPlaybackDao::class to emptyList(),
		SelectedSeasonDao::class to emptyList(),
		HistoryDao::class to emptyList(),
		DownloadMappingDao::class to emptyList(),
	)

	override fun continueWatchingDao(): ContinueWatchingDao = continueWatchingDao.value

	override fun cloudPlaybackDao(): CloudPlaybackDao = cloudPlaybackDao.value

	override fun selectedSeasonDao(): SelectedSeasonDao = selectedSeasonDao.value

	override fun historyDao(): HistoryDao = historyDao.value

	override fun downloadMappingDao(): DownloadMappingDao = downloadMappingDao.value
}
