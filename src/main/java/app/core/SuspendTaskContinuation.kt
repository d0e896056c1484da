/*
 * Implements fourteen suspend blocks in one class, with caseId picking the block. The caller
 * invokes it with an argument and a completion; create builds a fresh instance for the same case,
 * and invokeSuspend runs that case's first step. Each case sets started just before its first
 * suspending call. When it is resumed, the case skips its setup, rethrows a failed result and
 * carries on with the value. Because locals are lost when a step returns COROUTINE_SUSPENDED,
 * receiver and payload double as storage for values a case needs after resumption.
 */
package app.core

import android.graphics.Rect
import android.view.ScrollCaptureSession
import androidx.room.RoomDatabase
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.dorrorio.data.remote.dto.subscription.CheckoutEnvelopeDto
import com.dorrorio.data.remote.dto.subscription.ConfirmSubscriptionRequest
import com.dorrorio.domain.model.preferences.ApplicationPreferences
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Runs one of several suspend blocks chosen by [caseId]; [started] records that the block
// has already been entered once, so the next call is a resumption.
class SuspendTaskContinuation(
    var receiver: Any?,
    var payload: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    completion: Continuation<Any?>?,
    val caseId: Byte
) : SuspendLambdaBase(2, completion), (Any?, Any?) -> Any? {
    /**
     * False until a case's first step runs; once true, the next invokeSuspend call takes the
     * resumption branch instead of repeating setup.
     */
    var started: Boolean = false

    /**
     * Leaves receiver null; create assigns it afterwards for the cases that take the invoke
     * argument as their receiver.
     */
    constructor(payload: Any?, firstArg: Any?, secondArg: Any?, completion: Continuation<Any?>?, caseId: Byte) :
        this(null, payload, firstArg, secondArg, completion, caseId)

    /**
     * Fixes caseId to 7 and payload to null; case 7 later reuses payload to hold its binding
     * across suspensions.
     */
    constructor(firstArg: NodeKeyBinding, secondArg: PlaybackSource2, completion: Continuation<Any?>?) :
        this(null, null, firstArg, secondArg, completion, 7)

    /**
     * Copies the captured fields into a new instance with started false, so each invoke runs its
     * block from the beginning and this instance stays unchanged.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
        val continuation = completion as Continuation<Any?>
        when (caseId.toInt()) {
            0 -> {
                val created = SuspendTaskContinuation(payload, firstArg, secondArg, continuation, 0)
                created.receiver = value
                return created
            }
            // Cases 1, 3, 4, 5, 6 and 11, and the default, ignore the invoke argument and keep the
            // receiver captured here; cases 0, 2, 7, 8, 9, 10 and 12 replace it with the argument.
            1 -> return SuspendTaskContinuation(receiver, payload, firstArg, secondArg, continuation, 1)
            2 -> {
                val created = SuspendTaskContinuation(payload, firstArg, secondArg, continuation, 2)
                created.receiver = value
                return created
            }
            3 -> return SuspendTaskContinuation(receiver, payload, firstArg, secondArg, continuation, 3)
            4 -> return SuspendTaskContinuation(receiver, payload, firstArg, secondArg, continuation, 4)
            5 -> return SuspendTaskContinuation(receiver, payload, firstArg, secondArg, continuation, 5)
            6 -> return SuspendTaskContinuation(receiver, payload, firstArg, secondArg, continuation, 6)
            7 -> {
                // The two-argument constructor sets caseId 7 and leaves payload null, so any
                // payload held here is not carried over.
                val created = SuspendTaskContinuation(
                    firstArg as NodeKeyBinding,
                    secondArg as PlaybackSource2,
                    continuation
                )
                created.receiver = value
                return created
            }
            8 -> {
                val created = SuspendTaskContinuation(payload, firstArg, secondArg, continuation, 8)
                created.receiver = value
                return created
            }
            9 -> {
                val created = SuspendTaskContinuation(payload, firstArg, secondArg, continuation, 9)
                created.receiver = value
                return created
            }
            10 -> {
                val created = SuspendTaskContinuation(payload, firstArg, secondArg, continuation, 10)
                created.receiver = value
                return created
            }
            11 -> return SuspendTaskContinuation(receiver, payload, firstArg, secondArg, continuation, 11)
            12 -> {
                val created = SuspendTaskContinuation(payload, firstArg, secondArg, continuation, 12)
                created.receiver = value
                return created
            }
            else -> return SuspendTaskContinuation(receiver, payload, firstArg, secondArg, continuation, 13)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 must be a Continuation; the fresh instance runs its first step synchronously on the
        // calling thread.
        val continuation = create(p1, p2 as Continuation<*>) as SuspendTaskContinuation
        if (caseId.toInt() == 0) {
            // This block never completes normally.
            continuation.invokeSuspend(Unit)
            // The value of the first step is discarded for case 0; the caller is always told the
            // block suspended.
            return COROUTINE_SUSPENDED
        }
        return continuation.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (caseId.toInt()) {
            0 -> {
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // All four captured values go to SuspendTaskLambda case 0, and started is set
                    // before runBlock so a later resume takes the first branch.
                    val block = SuspendTaskLambda(receiver, payload, firstArg, secondArg, null, 0)
                    started = true
                    if (SharedHelpers.runBlock(block, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                NothingValue.raise()
                return null
            }
            1 -> {
                val target = receiver
                val animated = payload as AnimatedValue
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // If the animation already targets the requested value, nothing runs and the
                    // listener below is not called.
                    if (ValueUtils.areEqual(target, animated.targetState.value)) {
                        return Unit
                    }
                    // The spec is read from its state once, when the animation starts, so later
                    // changes to that state do not affect this run.
                    val spec = (firstArg as ValueState).value as AnimSpec
                    started = true
                    if (AnimatedValue.animateTo(animated, target, spec, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Report the value reached once the animation has finished.
                val listener = (secondArg as ValueState).value as ((Any?) -> Any?)?
                listener?.invoke(animated.currentValue())
                return Unit
            }
            2 -> {
                // profileId is the key under which the per-profile maps are updated at the end.
                val profileId = secondArg as String
                val base = receiver as ApplicationPreferences
                val latest: Any?
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                    latest = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    val update = payload as (Any?, Any?) -> Any?
                    val resolved = ProfilePreferences.resolveFor(profileId, base)
                    // base is saved in receiver before suspending; on resumption the local base is
                    // read back from receiver.
                    receiver = base
                    started = true
                    // The update block may suspend; its ApplicationPreferences then arrives later
                    // as result.
                    latest = update.invoke(resolved, this)
                    if (latest === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The returned copy takes display, userState and notifications from the updated
                // preferences and every other field from base, apart from the two maps below.
                val updated = latest as ApplicationPreferences
                // Store the updated behavior and display settings under the profile's key as well.
                return base.copy(
                    display = updated.display,
                    userState = updated.userState,
                    notifications = updated.notifications,
                    profileBehavior = if (base.profileBehavior.isEmpty()) {
                        // An empty map becomes a one-entry map; for example profileId "b" yields
                        // {"b" -> updated.behavior}.
                        Collections.singletonMap(profileId, updated.behavior)
                    } else {
                        // A non-empty map is copied before the put, so base's own map is left
                        // unchanged; {"a" -> x} with profileId "b" becomes {"a" -> x, "b" ->
                        // updated.behavior}, and with "a" it becomes {"a" -> updated.behavior}.
                        LinkedHashMap(base.profileBehavior).also {
                            it.put(profileId, updated.behavior)
                        }
                    },
                    profileDisplay = if (base.profileDisplay.isEmpty()) {
                        Collections.singletonMap(profileId, updated.display)
                    } else {
                        LinkedHashMap(base.profileDisplay).also {
                            it.put(profileId, updated.display)
                        }
                    },
                )
            }
            3 -> {
                val outcome: Any?
                if (started) {
                    if (started) {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } else {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val api = (receiver as PlayerRepositoryHolder).api
                    // payload and firstArg are trimmed when not null and passed as null otherwise;
                    // secondArg must be a non-null String or the cast throws.
                    val first = (payload as String?)?.trim()
                    val second = (firstArg as String?)?.trim()
                    val third = secondArg as String
                    started = true
                    // Whatever submit returns, including COROUTINE_SUSPENDED, is returned
                    // directly; on resumption the result is returned unchanged.
                    outcome = api.submit(first, second, third, this)
                }
                return outcome
            }
            4 -> {
                val outcome: Any?
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                    outcome = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    val handler = receiver as ScrollCaptureHandler
                    val session = payload as ScrollCaptureSession
                    val rect = firstArg as Rect
                    // Rect's left, top, right and bottom go into IntBounds in the same order; for
                    // example Rect(0, 10, 100, 200) becomes IntBounds(0, 10, 100, 200).
                    val captureArea = IntBounds(rect.left, rect.top, rect.right, rect.bottom)
                    started = true
                    outcome = handler.requestImage(session, captureArea, this)
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The captured bounds are converted back to a Rect and passed to the Consumer only
                // once requestImage has finished.
                val captured = outcome as IntBounds
                (secondArg as Consumer<Any?>).accept(ValueUtils.toRect(captured))
                return Unit
            }
            5 -> {
                val outcome: Any?
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                    outcome = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    val tracker = receiver as WorkSpecHolder
                    val spec = payload as WorkSpec
                    started = true
                    // awaitStopReason may suspend; its eventual value must be a Number or the cast
                    // below throws.
                    outcome = CoroutineUtils2.awaitStopReason(tracker, spec, this)
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The stop reason is stored in the AtomicInteger before the Future is cancelled;
                // cancel(true) also allows a running task to be interrupted.
                val intValue = (outcome as Number).toInt()
                (firstArg as AtomicInteger).set(intValue)
                (secondArg as Future<*>).cancel(true)
                return Unit
            }
            6 -> {
                val outcome: Any?
                if (started) {
                    if (started) {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } else {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val worker = receiver as ConstraintTrackingWorker
                    val delegate = payload as WorkerDelegate
                    val tracker = firstArg as WorkSpecHolder
                    val spec = secondArg as WorkSpec
                    started = true
                    // worker.b's value, including COROUTINE_SUSPENDED, is returned directly; on
                    // resumption the result is returned unchanged.
                    outcome = worker.b(delegate, tracker, spec, this)
                }
                return outcome
            }
            7 -> {
                // vy is the state binding the loop reads and writes; on resumption payload holds
                // the binding that was saved before suspending.
                var vy = firstArg as NodeKeyBinding
                val cb: (Any?) -> Any?
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    val saved = payload as NodeKeyBinding
                    cb = receiver as (Any?) -> Any?
                    ResultUtils.throwOnFailure(result)
                    // The state received while suspended is written to the saved binding, and the
                    // loop re-checks it before anything else.
                    saved.value = result as ConnectionState?
                } else {
                    ResultUtils.throwOnFailure(result)
                    cb = receiver as (Any?) -> Any?
                }
                var outcome: Any? = Unit
                // Pass every open state to the callback until a terminal state is reached.
                while (true) {
                    val st = vy.value
                    if (st is ClosedState || st is ErrorState) {
                        break
                    }
                    // States that are neither open nor terminal, including null, get no callback
                    // but keep the loop waiting for updates.
                    val open = if (st is OpenState) st else null
                    if (open != null) {
                        cb.invoke(open)
                    }
                    val updates = (secondArg as PlaybackSource2).updates
                    val next: ConnectionState?
                    if (updates != null) {
                        // cb and vy are stored in receiver and payload before suspending, because
                        // the resumption branch reads them back from there.
                        receiver = cb
                        payload = vy
                        started = true
                        val received = updates.receive(this)
                        if (received === COROUTINE_SUSPENDED) {
                            outcome = COROUTINE_SUSPENDED
                            break
                        }
                        next = received as ConnectionState?
                    } else {
                        break
                    }
                    // A received null is stored as well; it is neither closed nor an error, so the
                    // loop receives again.
                    vy.value = next
                }
                return outcome
            }
            8 -> {
                val buffer = firstArg as SharedBuffer
                val command = receiver as ShareCommand
                if (started) {
                    if (started) {
                        ResultUtils.throwOnFailure(result)
                        return Unit
                    }
                    CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Ordinal 0 collects the upstream flow into the buffer, 1 does nothing, 2
                    // offers secondArg or resets the replay when secondArg is the NO_VALUE marker,
                    // and any other ordinal goes to WhenMismatch.
                    val ordinal = command.ordinal
                    if (ordinal == 0) {
                        val upstream = payload as ValueFlow
                        // receiver is cleared before suspending because the resumption path needs
                        // only started and result.
                        receiver = null
                        started = true
                        if (upstream.collect(buffer, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return Unit
                    }
                    if (ordinal == 1) {
                        return Unit
                    }
                    if (ordinal == 2) {
                        if (secondArg === FlowSymbols.NO_VALUE) {
                            buffer.resetReplay()
                            return Unit
                        }
                        buffer.offer(secondArg)
                        return Unit
                    }
                    WhenMismatch.raise()
                }
                return null
            }
            9 -> {
                var outcome: Any? = Unit
                if (started) {
                    if (started) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val dispatcher = (MainDispatcherHolder.dispatcher as MainDispatcher).immediate
                    // The block runs on the immediate variant of the main dispatcher;
                    // ScopedTaskLambda case 2 receives payload, firstArg, receiver and secondArg
                    // in that order.
                    val task = ScopedTaskLambda(payload, firstArg, receiver, secondArg, null, 2)
                    started = true
                    if (CoroutineContexts.withContext(dispatcher, task, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                // The case returns Unit when the block completes, or COROUTINE_SUSPENDED; the
                // block's own value is discarded.
                return outcome
            }
            10 -> {
                val continuation: Continuation<Any?>
                val outcome: Any?
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    continuation = receiver as Continuation<Any?>
                    ResultUtils.throwOnFailure(result)
                    outcome = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    // The dispatcher is taken from the receiver scope's context under the
                    // DISPATCHER key and combined with a TransactionMarker built for it.
                    val dispatcher = (receiver as TaskScope).scopeContext()
                        .get(ContextKeys.DISPATCHER) as ContextDispatcher
                    val database = payload as RoomDatabase
                    val marker = TransactionMarker(dispatcher)
                    val combined = ContextOps.combine(dispatcher as ContextElementBase, marker)
                    // Bind the database's thread-local to the context the block runs in.
                    val transactionContext = combined.plus(ThreadLocalBinding(combined, database.j))
                    // firstArg is an outer continuation; it is kept in receiver so it can still be
                    // resumed after this block resumes.
                    continuation = firstArg as Continuation<Any?>
                    val block = secondArg as (Any?, Any?) -> Any?
                    receiver = continuation
                    started = true
                    outcome = CoroutineContexts.withContext(transactionContext, block, this)
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The block's value goes to the outer continuation; a failed result has already
                // been thrown above, so in that case the outer continuation is not resumed here.
                continuation.resumeWith(Result.success(outcome))
                return Unit
            }
            11 -> {
                var outcome: Any? = null
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // A failed resumption result is passed through ErrorMapper before it is
                    // thrown.
                    try {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } catch (t: Throwable) {
                        throw ErrorMapper.map(t)
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val fetcher = receiver as EntitlementFetcher
                    val integerValue = payload as Int?
                    val firstText = firstArg as String?
                    val secondText = secondArg as String?
                    try {
                        val api = fetcher.api
                        // The fourth request field is always null here; started is set inside the
                        // try, so a failure in the call is mapped as well.
                        val request = ConfirmSubscriptionRequest(integerValue, firstText, secondText, null)
                        started = true
                        outcome = api.confirmSubscription(request, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (t: Throwable) {
                        throw ErrorMapper.map(t)
                    }
                }
                try {
                    // Errors from converting the response to the domain model are mapped the same
                    // way.
                    return CheckoutMapper.toDomain(outcome as CheckoutEnvelopeDto)
                } catch (t: Throwable) {
                    throw ErrorMapper.map(t)
                }
            }
            12 -> {
                val wj = payload as PointerScope
                var outcome: Any? = Unit
                if (started) {
                    if (started) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val us = receiver as TaskScope
                    // A PressScope wraps the pointer scope and goes, with the task scope and both
                    // handlers, to TapGestureLambda, which forEachGesture runs.
                    val pm = PressScope(wj)
                    val gesture = TapGestureLambda(us, pm, firstArg as PressHandler, secondArg as TapHandler, null)
                    started = true
                    if (SharedHelpers.forEachGesture(wj, gesture, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                // Returns Unit once forEachGesture completes, or COROUTINE_SUSPENDED while it is
                // still running.
                return outcome
            }
            else -> {
                val aa = secondArg as LifecycleListener
                val sa = firstArg as LifecycleHost
                val mx = payload as ObservedTask
                // The observer is detached once the block finishes or fails, not while it is suspended.
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultUtils.throwOnFailure(result)
                    } catch (t: Throwable) {
                        sa.lifecycle.detach(aa)
                        throw t
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // When the binding holds a ReferenceSlot, its handle is set to the wrapped
                    // task state before the work starts; a null slot is skipped.
                    val rq = (receiver as NodeKeyBinding).value as ReferenceSlot?
                    if (rq != null) {
                        rq.handle = SharedHelpers.wrap(mx.state)
                    }
                    try {
                        started = true
                        val lx = ObservedTaskLambda(mx, null)
                        // A value looked up in this coroutine's own context is passed, with the
                        // task and its lambda, to SuspendTaskLambda case 7, which withContext runs
                        // on the task's workContext.
                        val ie = ContextAccess.lookup(context)
                        val outcome = CoroutineContexts.withContext(
                            mx.workContext,
                            SuspendTaskLambda(mx, lx, ie, null, 7),
                            this
                        )
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (t: Throwable) {
                        sa.lifecycle.detach(aa)
                        throw t
                    }
                }
                // Both the fresh and the resumed path reach this call on normal completion, so the
                // listener is detached exactly once per run that does not fail.
                sa.lifecycle.detach(aa)
                return Unit
            }
        }
    }
}
