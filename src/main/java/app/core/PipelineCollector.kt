/*
 * Seeds an accumulator from the repository's current state, then runs each queued task against a
 * DataStoreUpdater that shares a mutex and two refs. It then marks the updater closed and wraps
 * the accumulated value with its hash and the repository's counter.
 */
package app.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

suspend fun collectPipeline(repository: PreferenceRepo, pipeline: InitTaskQueue): DataStoreValue {
    val mutex = Mutex()
    val closed = Ref.BooleanRef()
    val accumulator = Ref.ObjectRef<Any?>()
    accumulator.element = (repository.readState(true) as DataStoreValue).value
    // The updater shares the lock and both refs, so it sees the closed flag set below.
    val updater = DataStoreUpdater(mutex, closed, accumulator, repository)
    // A null task list runs nothing. Clearing the list afterwards stops a later call with this
    // queue from running the same tasks again.
    for (item in pipeline.tasks ?: emptyList()) {
        item.invoke(updater)
    }
    pipeline.tasks = null
    // Sets closed under the same mutex the updater holds.
    mutex.lock()
    try {
        closed.element = true
    } finally {
        mutex.unlock(null)
    }
    val result = accumulator.element
    // The version is the result's hashCode, or 0 when the result is null.
    val version = result?.hashCode() ?: 0
    val timestamp = (repository.versionCounter().current() as Number).toInt()
    return DataStoreValue(version, timestamp, result)
}
