package app.core

import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class StoreUpdates {
    /** Reads the stored value and its version; on a corrupt read, writes the held value back and takes that version. */
    internal suspend fun readOrRestore(store: PersistentStore, initial: Any?): Pair<Any?, Int> {
        var data = initial
        // The version comes from the coordinator only after a successful read; on corruption it is
        // whatever the write-back returns.
        val version = try {
            data = store.connection.value.read(ReadDataBlock())
            store.coordinator().version()
        } catch (e: CorruptDataException) {
            // If the read threw, data still holds initial; if only the version lookup threw, it
            // holds the value just read.
            store.writeData(data, true)
        }
        return data to version
    }

    /** Applies [transform] to the current value on [context] and writes the result when it differs. */
    internal suspend fun update(store: PersistentStore, context: CoroutineContext, transform: suspend (Any?) -> Any?): Any? {
        val current = store.readState(true)
        val updated = withContext(context) { transform(current.value) }
        // The stored value must not have been changed in place while the transform ran.
        check((current.value?.hashCode() ?: 0) == current.valueHash) {
            "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
        }
        // An equal result skips the write, so a transform that changes nothing costs no write.
        if (current.value != updated) store.writeData(updated, true)
        return updated
    }
}
