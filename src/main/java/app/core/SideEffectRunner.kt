/*
 * Holds one of five suspending side effects, with its two inputs stored untyped and tagged by a
 * kind byte that each public constructor sets; run() casts them back and dispatches. The effects
 * are: showing an action mode on a view until a signal completes; publishing a state value until
 * it is signalled; handing a flow receiver over and collecting the flow; running a block inside a
 * Room transaction; and sending a profile quota choice to the remote API.
 */
package app.core

import androidx.room.RoomDatabase
import com.dorrorio.data.remote.profiles.ProfileQuotaSelectionRequest

class SideEffectRunner private constructor(
    private val kind: Byte,
    private val owner: Any,
    private val input: Any,
) {

    constructor(repository: ViewerProfileRepository, profiles: List<*>) : this(4, repository as Any, profiles as Any)

    constructor(database: RoomDatabase, block: Any) : this(3, database as Any, block as Any)

    constructor(target: FlowTarget, config: ClientConfig) : this(2, target as Any, config as Any)

    constructor(owner: StateOwner, value: StateValue) : this(1, owner as Any, value as Any)

    constructor(config: ViewAttachConfig, resolver: SourceResolver) : this(0, config as Any, resolver as Any)

    /**
     * Every branch returns Unit except the transaction, which returns the block's own result.
     */
    suspend fun run(): Any? = when (kind) {
        0.toByte() -> runViewAttach(owner as ViewAttachConfig, input as SourceResolver)
        1.toByte() -> runStateValue(owner as StateOwner, input as StateValue)
        2.toByte() -> runFlow(owner as FlowTarget, input as ClientConfig)
        3.toByte() -> runTransaction(owner as RoomDatabase, input)
        else -> runProfileQuota(owner as ViewerProfileRepository, input as List<*>)
    }

    private suspend fun runViewAttach(config: ViewAttachConfig, resolver: SourceResolver): Any? {
        val attach = config.attachment
        val view = config.view
        val state = ViewAttachState()
        var result = ViewAttachResult(
            state = state,
            finish = ViewAttachCallback(config, resolver, 0),
            reset = ViewAttachCallback(config, resolver, 1),
            view = view,
        )

        // A non-null value from the customizer replaces the default result that the action mode
        // callback receives.
        val controller = config.customizer?.invoke(result)
        if (controller != null) {
            result = controller
        }

        // Off the view's thread the work is posted to it instead of run directly.
        if (android.os.Looper.myLooper() != view.handler?.looper) {
            // The show runnable is created once and cached on config, so later calls reuse it and
            // cleanup can remove it.
            view.post(config.showRunnable ?: ViewAttachRunnable(config, result, state, 0).also { config.showRunnable = it })
        } else {
            // If the view does not start an action mode, the method returns at once, without
            // waiting and without detaching the attachment.
            val mode = view.startActionMode(ActionModeCallback(result), 1) ?: return Unit
            config.actionMode = mode
        }

        try {
            // Suspends until the signal completes; the finally block then runs on completion or
            // cancellation, detaching and closing the action mode on the view's thread.
            state.signal.await()
        } finally {
            attach.detach()
            if (android.os.Looper.myLooper() != view.handler?.looper) {
                val cleanup = config.hideRunnable ?: DetachRunnable(config, 3).also { config.hideRunnable = it }
                view.post(cleanup)
            } else {
                config.actionMode?.finish()
            }
            // A show runnable that is still pending is removed so it cannot start an action mode
            // after cleanup.
            config.showRunnable?.let(view::removeCallbacks)
            config.actionMode = null
        }
        return Unit
    }

    private suspend fun runStateValue(owner: StateOwner, value: StateValue): Any? {
        val state = owner.current
        // The value stays published in the owner's state only while its signal is pending, and it
        // is cleared even on cancellation.
        try {
            state.value = value
            value.signal.await()
        } finally {
            state.value = null
        }
        return Unit
    }

    private suspend fun runFlow(target: FlowTarget, config: ClientConfig): Any? {
        val collector = config.receiver
        val previous = target.receiver
        target.receiver = collector
        // Carries the previous receiver's status over to the new one: a state that was started and
        // then closed calls start, then stop.
        if (previous is FlowState) {
            if (previous.started) collector.start()
            if (previous.closed) collector.stop()
        }
        // Suspends until the flow completes.
        config.flow.collect(FlowCollectorAdapter(target, config, 7))
        return Unit
    }

    private suspend fun runTransaction(database: RoomDatabase, block: Any): Any? {
        database.beginTransaction()
        try {
            // Success is marked only when the block returns normally; an exception skips it, so
            // endTransaction rolls the transaction back.
            return (block as suspend () -> Any?)().also { database.setTransactionSuccessful() }
        } finally {
            database.endTransaction()
        }
    }

    private suspend fun runProfileQuota(
        repository: ViewerProfileRepository,
        profiles: List<*>,
    ): Any? {
        repository.remote.chooseQuota(ProfileQuotaSelectionRequest(profiles))
        return Unit
    }
}
