/*
 * Runs several unrelated coroutine bodies through a single SuspendLambda. invoke never runs the
 * receiver itself: it calls create to get a fresh instance with the same kind, owner and input,
 * and starts that copy with a success Unit result. Each body stores its next label in state before
 * any call that may suspend, then returns COROUTINE_SUSPENDED if that call suspends. The next
 * resume therefore enters the matching branch with the call's outcome in result. In some bodies
 * owner also carries a scope, consumer block or gate across suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.core

import android.database.SQLException
import android.util.Log
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Several suspend lambdas merged into one class: [kind] selects the body, [state] is its resume label. */
class SuspendTaskLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    val kind: Byte
    /**
     * A fixed argument that each body casts to its own type; create passes it unchanged into the
     * new instance.
     */
    val input: Any?
    var owner: Any? = null

    /**
     * Each new instance starts at 0. Any value a body does not handle reaches its Log2.fail branch
     * and returns null.
     */
    var state: Byte = 0

    /**
     * The arity 2 given to SuspendLambda matches the two-argument invoke. This form sets owner at
     * construction, for kinds that take a receiver object up front.
     */
    constructor(owner: Any?, input: Any?, completion: Continuation<*>?, kind: Byte) : super(2, completion as Continuation<Any?>?) {
        this.kind = kind
        this.owner = owner
        this.input = input
    }

    /**
     * create uses this form for kinds 3, 5 and 7. owner stays null unless it is set afterwards, as
     * kinds 3 and 7 do with create's value argument.
     */
    constructor(kind: Byte, input: Any?, completion: Continuation<*>?) : super(2, completion as Continuation<Any?>?) {
        this.kind = kind
        this.input = input
    }

    /**
     * Every start gets its own instance, so state begins at 0 each time. For kinds 3 and 7 the
     * value passed to invoke becomes owner (a scope or a CacheGate), while the other kinds copy
     * the current owner.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (kind.toInt()) {
            0x0 -> SuspendTaskLambda(owner as ProfileHolder?, input as ProfileRequest?, completion, 0.toByte())
            0x1 -> SuspendTaskLambda(owner as PlaybackControl?, input as ProgressSink?, completion, 1.toByte())
            0x2 -> SuspendTaskLambda(owner as PreferenceRepo?, input as SelectionJob?, completion, 2.toByte())
            0x3 -> SuspendTaskLambda(3.toByte(), input as UpdateUserAction?, completion).apply { owner = value }
            0x4 -> SuspendTaskLambda(owner as ContentViewModel?, input as ProfileItem?, completion, 4.toByte())
            0x5 -> SuspendTaskLambda(5.toByte(), input as BaseViewHolder?, completion)
            0x6 -> SuspendTaskLambda(owner as PlaybackControl?, input as GatedDensity?, completion, 6.toByte())
            else -> {
                // Any kind outside 0 to 6 is rebuilt as kind 7, which the default branch of
                // invokeSuspend runs.
                SuspendTaskLambda(7.toByte(), input as ChangeTracker?, completion).apply { owner = value }
            }
        } as Continuation<Unit>

    /**
     * Each call builds a fresh instance and runs its first step synchronously. The result is
     * either that step's return value or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind.toInt()) {
            0x0 -> (create(p1 as CoroutineScope?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            // Kind 1 never returns a value normally: it either suspends forever or blinks in an
            // endless loop. Reporting COROUTINE_SUSPENDED therefore matches every outcome that
            // does not throw.
            0x1 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }
            // Kinds 2 to 6 expect a CoroutineScope as the first argument. The default kind expects
            // a CacheGate, which create stores as owner.
            0x2,
            0x3,
            0x4,
            0x5,
            0x6 -> (create(p1 as CoroutineScope?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            else -> (create(p1 as CacheGate?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
        }

    /**
     * Dispatches first on kind and then on state. On a resume, result holds the outcome of the
     * previous suspension, and throwOnFailure rethrows a failure before the body goes on.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind.toInt()) {
            // Kind 0 first waits on ContextLookup.perform with a wrapped collector. It then
            // collects the owner's event stream into an EventDispatcher built from the request. A
            // null stream ends the body with Unit.
            0x0 -> {
                when (state.toInt()) {
                    0x0 -> {
                        result.throwOnFailure()
                        val c = EvaluationDispatcher(10.toByte())
                        // state is set before the call, so a later resume skips straight to the
                        // event collection.
                        state = 0x1
                        if (ContextLookup.from(context).perform(FlowCollector2(c, 2.toByte()), this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    0x1 -> {
                        result.throwOnFailure()
                    }
                    // A resume at label 2 means collection returned, so Unreachable.raise is
                    // called.
                    0x2 -> {
                        result.throwOnFailure()
                        Unreachable.raise()
                        return null
                    }
                    else -> {
                        // Any other label means resume reached an instance whose state this body
                        // never sets.
                        Log2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached both on a first run whose perform call finished without suspending and
                // on a resume at label 1.
                val i = (owner as ProfileHolder).events() ?: return Unit
                val l = EventDispatcher(input as ProfileRequest, 0.toByte())
                state = 0x2
                // Collecting never completes normally, so this always suspends.
                EventStream.collect(i as EventStream, l, this)
                return COROUTINE_SUSPENDED
            }
            // Kind 1 cancels and joins any earlier PlaybackControl held in owner, then drives
            // y.level. When blinks is false the level is set to 1 and the body suspends forever.
            // Otherwise the level toggles between 1 and 0 every 500 ms without end.
            0x1 -> {
                val y = input as ProgressSink
                // label is captured before any branch changes state, so the second when below
                // still sees the label this call resumed at.
                val label = state.toInt()
                when (label) {
                    0x0 -> {
                        result.throwOnFailure()
                        val l = (owner as PlaybackControl?)
                        // A null owner means there is no earlier job to stop, so the body starts
                        // at once.
                        if (l != null) {
                            state = 0x1
                            l.cancel(null)
                            if (l.join(this) == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    0x1 -> {
                        result.throwOnFailure()
                    }
                    // Labels 2 to 4 resume inside the try below, so its handler still resets the
                    // level on failure.
                    0x2,
                    0x3,
                    0x4 -> {
                    }
                    else -> {
                        Log2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    when (label) {
                        0x2 -> {
                            result.throwOnFailure()
                            // A resume after suspendForever throws InternalFailure, which the
                            // catch turns into level 0 before rethrowing.
                            throw InternalFailure(5.toByte())
                        }
                        0x3 -> {
                            result.throwOnFailure()
                        }
                        0x4 -> {
                            result.throwOnFailure()
                            y.level.set(1.0f)
                        }
                        else -> {
                            // Reached on labels 0 and 1: the level always starts lit.
                            y.level.set(1.0f)
                            if (!y.blinks) {
                                state = 0x2
                                BaseTask.suspendForever(this)
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    // Label 3 means a lit 500 ms wait just ended, so the extra wait is skipped.
                    // For example, a resume at label 4 sets level 1, waits 500 ms under label 3,
                    // and then the loop sets 0.
                    if (label != 0x3) {
                        state = 0x3
                        if (BaseTask.delayMillis(500L, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Each pass is one 1000 ms cycle: 500 ms at 0 under label 4, then 500 ms at 1
                    // under label 3.
                    while (true) {
                        y.level.set(0.0f)
                        state = 0x4
                        if (BaseTask.delayMillis(500L, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        y.level.set(1.0f)
                        state = 0x3
                        if (BaseTask.delayMillis(500L, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure, including cancellation during a delay, leaves the level at 0
                    // before the exception is rethrown.
                    y.level.set(0.0f)
                    throw e
                }
            }
            // Kind 2 reads the repository's current state. Once the state allows it, the body runs
            // a CloudPlaybackSync built from sj.transform and sj.callerContext through
            // pp.writer(), and returns the writer's result.
            0x2 -> {
                val sj = (input as SelectionJob)
                val pp = (owner as PreferenceRepo)
                when (state.toInt()) {
                    0x0 -> {
                        result.throwOnFailure()
                        // current() is read once. A FlowRef lets the write run at once under label
                        // 1.
                        val f = pp.states.current()
                        if (f is FlowRef) {
                            val p = sj.transform
                            val url = sj.callerContext
                            state = 0x1
                            // The writer's return is passed back as is. If execute suspends, its
                            // value arrives at label 1 and is returned from there.
                            return pp.writer().execute(CloudPlaybackSync(pp, url, p, null, 3.toByte()), this)
                        } else {
                            if (f is ReadFailure || f is Uninitialized) {
                                // The body goes on to initialize only when f is the very object
                                // held in sj.lastState.
                                if (f !== sj.lastState) {
                                    throw (f as ReadFailure).failure
                                }
                                // Label 2 lets a suspended initialize resume straight into the
                                // write, which then runs under label 3.
                                state = 0x2
                                if (pp.initialize(this) == COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                                val p = sj.transform
                                val url = sj.callerContext
                                state = 0x3
                                return pp.writer().execute(CloudPlaybackSync(pp, url, p, null, 3.toByte()), this)
                            } else if (f is SomeFailure) {
                                throw f.failure
                            } else if (f is SomeNotice) {
                                Log2.fail("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                                return null
                            } else {
                                // A state of any other type is handed to BranchErrors.noMatch and
                                // the body returns null.
                                BranchErrors.noMatch()
                                return null
                            }
                        }
                    }
                    0x1 -> {
                        result.throwOnFailure()
                        return result.getOrNull()
                    }
                    0x2 -> {
                        result.throwOnFailure()
                        val p = sj.transform
                        val url = sj.callerContext
                        state = 0x3
                        return pp.writer().execute(CloudPlaybackSync(pp, url, p, null, 3.toByte()), this)
                    }
                    0x3 -> {
                        result.throwOnFailure()
                        return result.getOrNull()
                    }
                    else -> {
                        Log2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            // Kind 3 is a receive loop. While the scope in owner is active, it takes the next
            // ActionRequest from gr.requests and passes it to gr.handle, together with the anchor
            // and the values 6 and 1 converted to pixels by gr.density.
            0x3 -> {
                val gr = (input as UpdateUserAction)
                val label = state.toInt()
                val coroutineScope: CoroutineScope
                var cr: Any?
                when (label) {
                    0x0 -> {
                        result.throwOnFailure()
                        // On the first run, owner holds the scope that invoke passed through
                        // create. It is written back to owner before each suspension, so later
                        // resumes can read it again.
                        coroutineScope = (owner as CoroutineScope)
                    }
                    0x1,
                    0x2 -> {
                        coroutineScope = (owner as CoroutineScope)
                    }
                    else -> {
                        Log2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    // A resume at label 1 carries the received request in result. A resume at
                    // label 2 comes after handle finished, so the loop checks activity and
                    // receives again.
                    if (label == 0x1) {
                        result.throwOnFailure()
                        cr = result.getOrNull()
                    } else {
                        if (label == 0x2) {
                            result.throwOnFailure()
                        }
                        // An inactive scope ends the loop normally and clears gr.job.
                        if (!ActionDispatcher.isActive(coroutineScope.coroutineContext)) {
                            gr.job = null
                            return Unit
                        }
                        val g = gr.requests
                        state = 0x1
                        owner = coroutineScope
                        cr = g.receive(this)
                        if (cr == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    while (true) {
                        val d0 = gr.density.toPx(6.0f)
                        val d01 = gr.density.toPx(1.0f)
                        val a1 = gr.anchor
                        state = 0x2
                        owner = coroutineScope
                        if (gr.handle(a1, cr as ActionRequest, d0, d01, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        if (!ActionDispatcher.isActive(coroutineScope.coroutineContext)) {
                            gr.job = null
                            return Unit
                        }
                        val g1 = gr.requests
                        state = 0x1
                        owner = coroutineScope
                        cr = g1.receive(this)
                        if (cr == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (e: Throwable) {
                    // gr.job is cleared on each way the loop ends: an inactive scope or an
                    // exception.
                    gr.job = null
                    throw e
                }
            }
            // Kind 4 updates uiState, asks the repository to select the profile by id and PIN,
            // then writes the outcome back into uiState. On success it also emits ProfileSelected
            // on pp.events. Selection errors are logged and stored, and the body still returns
            // Unit.
            0x4 -> {
                val wo = input as ProfileItem
                val pp = (owner as ContentViewModel)
                val b1 = pp.uiState
                val label = state.toInt()
                when (label) {
                    0x0 -> {
                        result.throwOnFailure()
                        // Each uiState change is a compareAndSet retry loop. The copy is rebuilt
                        // from whatever value is current until no other writer has replaced it in
                        // between.
                        do {
                            val value2 = b1.value
                        } while (!b1.compareAndSet(value2, ProfileImportState.copy(value2 as ProfileImportState, null, true, null, true, 0L, 0L, null, 113)))
                    }
                    0x1,
                    0x2 -> {
                    }
                    else -> {
                        Log2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    when (label) {
                        0x0 -> {
                            val a1 = pp.repository
                            val id = wo.profile.id
                            val b3 = wo.pin
                            state = 0x1
                            if ((a1 as ViewerProfileRepository).selectProfile(id, b3, this) == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        0x1 -> {
                            result.throwOnFailure()
                        }
                        else -> {
                            // Label 2 resumes after emit, so only the Unit return remains.
                            result.throwOnFailure()
                            return Unit
                        }
                    }
                    do {
                        val value = b1.value
                    } while (!b1.compareAndSet(value, ProfileImportState.copy(value as ProfileImportState, null, false, null, false, 0L, 0L, ProfileErrorKind.Content, 53)))
                    val c = pp.events
                    state = 0x2
                    // If emit completes without suspending the body ends here; otherwise the
                    // resume at label 2 returns Unit.
                    if (c.emit(ProfileSelected, this) != COROUTINE_SUSPENDED) {
                        return Unit
                    }
                    return COROUTINE_SUSPENDED
                } catch (e: CancellationException) {
                    // Cancellation is rethrown before the general handlers, so a cancelled job is
                    // neither logged nor stored as a selection error.
                    throw e
                } catch (eo: ProfileSelectionException) {
                    // The exception's reason is logged and mapped by ActionDispatcher.messageFor
                    // to the message stored in uiState.
                    val zn = eo.reason
                    Log.e("ProfilesViewModel", "Profile selection failed: " + zn, eo)
                    do {
                        val value3 = b1.value
                        val i = ActionDispatcher.messageFor(zn)
                    } while (!b1.compareAndSet(value3, ProfileImportState.copy(value3 as ProfileImportState, null, false, i, false, 0L, 0L, null, 113)))
                    return Unit
                } catch (e1: Throwable) {
                    // Any other failure stores the message for ProfileError.UNKNOWN.
                    Log.e("ProfilesViewModel", "Profile selection failed", e1)
                    do {
                        val value3 = b1.value
                        val i = ActionDispatcher.messageFor(ProfileError.UNKNOWN)
                    } while (!b1.compareAndSet(value3, ProfileImportState.copy(value3 as ProfileImportState, null, false, i, false, 0L, 0L, null, 113)))
                    return Unit
                }
            }
            // Kind 5 is a consumer worker. It repeatedly receives an item from gm.queue and passes
            // it to gm.block, decrementing the shared remaining counter after each item. It
            // returns Unit when a decrement reaches exactly 0.
            0x5 -> {
                val gm = input as BaseViewHolder
                when (state.toInt()) {
                    0x0 -> {
                        result.throwOnFailure()
                        // A worker that starts with the counter at 0 or below fails the check
                        // instead of consuming anything.
                        if (((gm.remaining as ObjectHolder).element as AtomicInteger).get() <= 0) {
                            Log2.fail("Check failed.")
                            return null
                        }
                        while (true) {
                            // ensureActive throws once the scope is cancelled, so the loop stops
                            // between items.
                            ActionDispatcher.ensureActive((gm.scope as CoroutineScope).coroutineContext)
                            val z = gm.block as ConsumerBlock
                            val d = gm.queue as ItemQueue
                            state = 0x1
                            // owner holds the block across the receive suspension, so a resume at
                            // label 1 can invoke it with the received item.
                            owner = z
                            val serverSideInit = d.receive(this)
                            if (serverSideInit == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            state = 0x2
                            // owner is cleared before the block runs, since label 2 needs only the
                            // counter.
                            owner = null
                            if (z.invoke(serverSideInit, this) == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            // Only a decrement landing on 0 ends the worker. For example, with
                            // remaining at 2 a single worker handles two items and then returns
                            // Unit.
                            if (((gm.remaining as ObjectHolder).element as AtomicInteger).decrementAndGet() == 0) {
                                return Unit
                            }
                        }
                    }
                    0x1 -> {
                        val z = owner as ConsumerBlock
                        result.throwOnFailure()
                        state = 0x2
                        owner = null
                        if (z.invoke(result.getOrNull(), this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        if (((gm.remaining as ObjectHolder).element as AtomicInteger).decrementAndGet() == 0) {
                            return Unit
                        }
                    }
                    0x2 -> {
                        result.throwOnFailure()
                        if (((gm.remaining as ObjectHolder).element as AtomicInteger).decrementAndGet() == 0) {
                            return Unit
                        }
                    }
                    else -> {
                        Log2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Resumes at labels 1 and 2 that did not finish continue here, with the same steps
                // as the first run's loop.
                while (true) {
                    ActionDispatcher.ensureActive((gm.scope as CoroutineScope).coroutineContext)
                    val z = gm.block as ConsumerBlock
                    val d = gm.queue as ItemQueue
                    state = 0x1
                    owner = z
                    val l = d.receive(this)
                    if (l == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    state = 0x2
                    owner = null
                    if (z.invoke(l, this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    if (((gm.remaining as ObjectHolder).element as AtomicInteger).decrementAndGet() == 0) {
                        return Unit
                    }
                }
            }
            // Kind 6 joins the PlaybackControl held in owner and then awaits pm. Label 1 resumes
            // after the join and label 2 after the await.
            0x6 -> {
                when (state.toInt()) {
                    0x0 -> {
                        result.throwOnFailure()
                        val zq = owner as PlaybackControl
                        state = 0x1
                        if (zq.join(this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    0x1 -> {
                        result.throwOnFailure()
                    }
                    0x2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        Log2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val pm = input as GatedDensity
                state = 0x2
                if (pm.await(this) == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            else -> {
                // The default kind returns an empty set if the CacheGate reports an open
                // transaction. Otherwise it runs a TvEmbedCoroutine over the ChangeTracker inside
                // withTransaction. An SQLException, whether thrown directly or delivered on resume
                // at label 2, also yields an empty set.
                val be: CacheGate
                val d: Any?
                when (state.toInt()) {
                    0x0 -> {
                        result.throwOnFailure()
                        be = owner as CacheGate
                        owner = be
                        state = 0x1
                        // isInTransaction may suspend; owner keeps the gate so label 1 can
                        // continue with it.
                        d = be.isInTransaction(this)
                        if (d == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    0x1 -> {
                        be = owner as CacheGate
                        result.throwOnFailure()
                        d = result.getOrNull()
                    }
                    0x2 -> {
                        try {
                            result.throwOnFailure()
                            return result.getOrNull()
                        } catch (_: SQLException) {
                            return emptySet<Any?>()
                        }
                    }
                    else -> {
                        Log2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (d as Boolean) {
                    return emptySet<Any?>()
                }
                try {
                    val u = ProfileSource.IMMEDIATE
                    val u2 = TvEmbedCoroutine(22.toByte(), input as ChangeTracker, null)
                    // owner is cleared before the final call, because label 2 needs only result.
                    owner = null
                    state = 0x2
                    // The return of withTransaction is passed back directly. If it suspends, label
                    // 2 returns the value it resumes with.
                    return be.withTransaction(u, u2, this)
                } catch (_: SQLException) {
                    return emptySet<Any?>()
                }
            }
        }
    }
}
