/*
 * Logs a warning for a failed unfinished-work check and waits l × 30_000, capped at MAX_DELAY,
 * before returning true. For example, l = 2 gives 60_000.
 */
package app.core

import kotlin.math.min

private suspend fun WorkCheckDelayAction(
    collector: FlowCollector<UnfinishedReleaseWorks>,
    e: Throwable,
    l: Long
): Boolean{
        SystemInfo.get().warning(WorkCheckDelayConfig.TAG, "Cannot check for unfinished work", e)
        val delayTime = min(l * 30_000L, WorkCheckDelayConfig.MAX_DELAY)
        BaseTask.delay(delayTime)
        return true
    }
