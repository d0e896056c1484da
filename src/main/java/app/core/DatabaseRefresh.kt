/*
 * Bundles what a Room transaction body needs; run builds a TransactionBody from the database, both
 * flags and block, runs it on the given context and returns its result.
 */
package app.core

import androidx.room.RoomDatabase
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class DatabaseRefresh(
    private val context: CoroutineContext,
    private val database: RoomDatabase,
    private val refresh: Boolean,
    private val notify: Boolean,
    private val block: suspend () -> Any?
) {
    /** Runs the transaction body for [block] on [context]. */
    suspend fun run(): Any? = withContext(context, TransactionBody(database, refresh, notify, block))
}
