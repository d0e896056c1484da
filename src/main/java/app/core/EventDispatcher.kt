/*
 * Routes every value emitted into this collector to one target, and the kind byte fixed at
 * construction picks the branch of emit. Each branch casts the target, and usually the value, to
 * the type that branch expects. A mismatched target or value therefore fails with a
 * ClassCastException at emit time. Branches 0 and 6 ignore the value and act only on the target.
 */
package app.core

import android.os.Build
import android.view.View
import com.dorrorio.domain.model.settings.AppConfigData

// `kind` selects how each emitted value is routed to `target`.
class EventDispatcher(
    private val target: Any,
    private val kind: Byte
) : FlowCollector2<Any?> {

    /**
     * Kind 4 makes emit pass every value to deliver on the handle.
     */
    constructor(handle: CompletableHandle) : this(handle, 4)

    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            // Below API 34 this branch does nothing.
            0 -> (target as ProfileRequest).run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    Api34Impl.applyToView(manager(), view as View)
                }
            }
            1 -> (target as AppConfigManager).store.save(value as AppConfigData)
            2 -> {
                // Begin, open and snapshot events are added. The other listed events remove their
                // start event, and any other event leaves the collection unchanged.
                val items = target as MutableCollection<Any?>
                val value = value as TextInputEvent
                when (value) {
                    is BeginInputEvent -> items.add(value)
                    is EndInputEvent -> items.remove(value.start)
                    is OpenInputEvent -> items.add(value)
                    is CloseInputEvent -> items.remove(value.start)
                    is TextValueSnapshot -> items.add(value)
                    is PasswordInputEvent -> items.remove(value.start)
                    is PlainInputEvent -> items.remove(value.start)
                    else -> Unit
                }
            }
            3 -> dispatchEvent(value as AppEvent)
            4 -> (target as CompletableHandle).deliver(value)
            5 -> (target as DeferredJobHandler).deferred.submit(value as DeferredTask)
            6 -> {
                (target as PreferenceRepo).let {
                    if (it.source.currentValue() !is ReadyState) it.load(true)
                }
            }
            7 -> (target as StateHolder).current.value = value as StateValue
            // Any Number is converted to Float, so an Int 3 becomes 3.0f.
            8 -> (target as ProgressTracker).progress.update((value as Number).toFloat())
            9 -> handleInput(value as Transformer)
            else -> (target as SignalSink).signal(value as Unit)
        }
    }

    /**
     * The emitter receives the event before the sink handles it.
     */
    suspend fun dispatchEvent(event: AppEvent) {
        (target as EventRelay).run {
            (emitter as EventEmitter).emit(event)
            (sink as EventSink).handle(event)
        }
    }

    suspend fun handleInput(input: Transformer) {
        // Only InputException is swallowed; any other failure of enqueue reaches the caller.
        try {
            (target as InputPipeline).queue.enqueue(input)
        } catch (e: InputException) {
            // Rejected input is dropped.
        }
    }
}
