/*
 * Hands block to database.r inside a TransactionBlock; variant 0 puts inTransaction and readOnly
 * in swapped positions compared with other variants.
 */
package app.core

import androidx.room.RoomDatabase

internal class RoomTransactionRunner(
    private val variant: Int,
    private val database: RoomDatabase,
    private val inTransaction: Boolean,
    private val readOnly: Boolean,
    private val block: suspend () -> Any?
) {
    suspend fun run(): Any? {
        if (variant == 0) {
            // wrap is false when k() and l() both return true, else inTransaction.
            val wrap = if (database.k() && database.l()) false else inTransaction
            return database.r(readOnly, TransactionBlock(wrap, readOnly, database, null, block, 0))
        }
        return database.r(inTransaction, TransactionBlock(readOnly, inTransaction, database, null, block, 1))
    }
}
