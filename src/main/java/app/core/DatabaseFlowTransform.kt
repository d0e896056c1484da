/*
 * Flow collector that runs a query through MediaMapper on the given database for each upstream
 * emission and forwards the result downstream.
 */
package app.core

import androidx.room.RoomDatabase

class DatabaseFlowTransform(
    val downstream: FlowInput,
    val database: RoomDatabase,
    val inTransaction: Boolean,
    val context: QueryBlock,
) : FlowInput {

    override suspend fun emit(value: Any?) {
        val expandedQuery = value as Set<*>
        val result = MediaMapper.runQuery(database, true, inTransaction, context)
        downstream.emit(result)
    }
}
