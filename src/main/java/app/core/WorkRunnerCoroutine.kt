package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.work.impl.model.WorkSpec
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.core.AnimationRef
import app.core.WorkLogger
import app.core.WorkResult
import app.core.WorkStoppedException
import app.core.await
import app.core.c3a
import app.core.mu3
import app.core.wc3

/**
 * Launches a child job for every element received from [awaitable]. When another element is
 * already waiting in the channel, that one is used instead of the element just received.
 */
suspend fun CoroutineScope.runAwaitables(
    awaitable: ReceiveChannel<Any?>,
    playerRepository: AnimationRef,
    scopeA: mu3,
    scopeB: mu3,
) {
    // Each iteration launches without waiting, so several requests can run at once.
    for (element in awaitable) {
        // When a newer element is already queued, it is taken now and the received one is dropped,
        // so a burst collapses to fewer requests.
        val request = awaitable.tryReceive().getOrNull() ?: element
        launch {
            playerRepository.requestStream(request, scopeA, scopeB)
        }
    }
}

/**
 * Starts [worker] and waits for its result while a child job watches [constraints] for [spec].
 * A cancelled future with a recorded stop reason ends in [WorkStoppedException]; the child job
 * is cancelled in every case.
 */
suspend fun CoroutineScope.runConstrainedWork(worker: wc3, spec: WorkSpec, constraints: c3a): WorkResult {
    val exclusionMask = AtomicInteger(0xFFFFFF00.toInt())
    val plan = worker.startWork()
    val monitorJob = launch {
        // Suspends until the constraints report a stop for this spec, then stores that reason
        // before cancelling the future.
        exclusionMask.set(constraints.awaitStopReason(spec))
        // Cancelling with interrupt makes the await below throw CancellationException.
        plan.cancel(true)
    }
    // Kotlin's CancellationException is this java.util.concurrent type, so the first catch also
    // sees coroutine cancellation.
    try {
        return plan.await()
    } catch (e: CancellationException) {
        WorkLogger.get()
        worker.javaClass.toString()
        val stopped = exclusionMask.get() != 0xFFFFFF00.toInt()
        // Both checks are needed: the future must be cancelled and the monitor must have stored a
        // reason.
        if (plan.isCancelled && stopped) {
            throw WorkStoppedException(exclusionMask.get())
        }
        throw e
    } catch (e: Throwable) {
        WorkLogger.get()
        worker.javaClass.toString()
        throw e
    } finally {
        // Without this the monitor keeps waiting on constraints after the work ends.
        monitorJob.cancel()
    }
}

/**
 * Runs [block] in [scope] whenever [lifecycle] reaches [state] and cancels it when the lifecycle
 * falls below [state]. Returns once the lifecycle is destroyed; the job and the observer are
 * always cleaned up.
 */
suspend fun runLifecycle(
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
) {
    // An already destroyed lifecycle sends no ON_DESTROY, so the suspension below would never
    // resume.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    var launchedJob: Job? = null
    var observer: LifecycleEventObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            val startEvent = Lifecycle.Event.upTo(state)
            val cancelEvent = Lifecycle.Event.downFrom(state)
            val mutex = Mutex()
            val eventObserver = LifecycleEventObserver { _, event ->
                if (event == startEvent) {
                    launchedJob = scope.launch {
                        // The lock makes a relaunched block wait until the cancelled run finishes.
                        // coroutineScope keeps the lock until the block's children end.
                        mutex.withLock { coroutineScope { block() } }
                    }
                    // The start event needs no cancel or destroy check.
                    return@LifecycleEventObserver
                }
                if (event == cancelEvent) {
                    launchedJob?.cancel()
                    launchedJob = null
                }
                if (event == Lifecycle.Event.ON_DESTROY) {
                    continuation.resume(Unit)
                }
            }
            observer = eventObserver
            // addObserver replays events up to the current state, so a lifecycle already at
            // [state] launches at once.
            lifecycle.addObserver(eventObserver)
        }
    } finally {
        // Runs on resume after ON_DESTROY and when the caller is cancelled.
        launchedJob?.cancel()
        observer?.let { lifecycle.removeObserver(it) }
    }
}
