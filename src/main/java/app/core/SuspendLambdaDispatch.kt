package app.core

import android.content.Context
import android.os.Build
import androidx.work.impl.model.WorkSpec
import com.dorrorio.data.remote.dto.media.MediaDto
import com.dorrorio.data.remote.dto.search.SearchDto
import com.dorrorio.data.remote.dto.watch_history.EpisodeWatchBatchRequestDto
import com.dorrorio.data.remote.dto.watch_history.EpisodeWatchBatchResponseDto
import com.dorrorio.data.remote.dto.watch_history.EpisodeWatchItemDto
import com.dorrorio.domain.model.search.Search
import com.dorrorio.domain.model.search.SearchFilterRequest
import com.dorrorio.domain.model.watch_history.EpisodeWatchRequest
import com.dorrorio.domain.model.watch_history.EpisodeWatchResult
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Several single-argument suspend lambdas sharing one class; [variant] selects the body,
 * [first], [second] and [third] hold the captured values.
 */
class SuspendLambdaDispatch(
    private val variant: Byte,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Each variant reads only the captured fields its body needs and casts the receiver to the
     * type that body expects, so a receiver of another type fails with ClassCastException. Any
     * variant value outside 0 to 11 falls through to the last body: variant 20, for example, runs
     * the worker body. Every body returns Unit except variants 6 and 12, which return a result.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? = when (variant.toInt()) {
        0 -> runVariant0()
        1 -> runVariant1(receiver as FlowCollector<Any?>)
        2 -> runVariant2(receiver as FlowCollector<Any?>)
        3 -> runVariant3()
        4 -> runVariant4()
        5 -> runVariant5(receiver as FlowCollector<Any?>)
        6 -> runVariant6()
        7 -> runVariant7(receiver as CoroutineScope)
        8 -> runVariant8(receiver as ChannelSink)
        9 -> runVariant9(receiver as CoroutineScope)
        10 -> runVariant10()
        11 -> runVariant11(receiver as DatabaseConnection)
        else -> runVariant12()
    }

    /**
     * Updates the painter's request, then either hands it to the preview handler or executes it on
     * the image loader, and stores the resulting state on the painter.
     */
    private suspend fun runVariant0(): Any? {
        val input = third as PainterInput
        val painter = second as ImagePainter
        val previewHandler = painter.previewHandler
        // With a preview handler present, the request is updated with true and the loader is never
        // executed here; the handler alone produces the state.
        if (previewHandler != null) {
            val request = painter.updateRequest(input.request, true)
            val state = previewHandler.handle(input.imageLoader, request)
            painter.updateState(state)
            return Unit
        }
        val request = painter.updateRequest(input.request, false)
        // A success result becomes a success state holding a painter built from its image. An
        // error result keeps the result and converts its image only when one is present, so an
        // error without an image yields a null painter.
        val state = when (val result = input.imageLoader.execute(request)) {
            is SuccessImageResult -> PainterStateSuccess(
                toPainter(result.image, result.request.context, painter.filterQuality),
                result,
            )
            is ErrorImageResult -> {
                val image = result.image
                PainterStateError(
                    if (image != null) toPainter(image, result.request.context, painter.filterQuality) else null,
                    result,
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
        painter.updateState(state)
        return Unit
    }

    /**
     * Loads every item first and starts the task only after loading, then emits the items one at a
     * time in list order. An empty list emits nothing but still starts the task.
     */
    private suspend fun runVariant1(collector: FlowCollector<Any?>): Any? {
        val source = third as StartableListSource
        val items = (source.provider as ListProvider).load()
        (source.task as Startable).start()
        for (item in items) {
            collector.emit(item)
        }
        return Unit
    }

    private suspend fun runVariant2(collector: FlowCollector<Any?>): Any? {
        val store = third as PersistentStore
        // The current state is read under the store's own scope context rather than the
        // collector's.
        val state = withContext(store.scope.coroutineContext, ReadStateLambda(store, null, 1)) as StoreState
        // Only a data state is emitted and goes on to the update stream. A final state ends the
        // flow quietly, a read failure rethrows its stored error, and uninitialized or pending
        // states throw IllegalStateException.
        when (state) {
            is DataState -> collector.emit(state.value)
            is UninitializedState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            is ReadFailedState -> throw state.error
            is FinalState -> return Unit
            is PendingState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            else -> throw NoWhenBranchMatchedException()
        }
        // Builds the update chain in order: it maps the write actor's updates, filters them, and
        // passes them through a comparison that captures the state just emitted. It then wraps the
        // result and attaches a completion step holding the store. Each stage wraps the flow built
        // before it.
        val updateStream = UpdateStreamLambda(6, store, null)
        val updates = FlowTransform(updateStream, store.writeActor.updates as UpdateFlow)
        val predicate = PredicateLambda(2, null, 1)
        val filtered = FlowTransform(updates, predicate, 2)
        val compare = StateCompareLambda(2, state, null)
        val changed = FlowTransform(filtered, compare, 1)
        val wrapped = FlowWrapper(changed, 2)
        val completion = CompletionLambda(store, null)
        val completed = FlowCompletion(wrapped, completion, 2)
        // emitAll suspends until the completed chain finishes, so this lambda keeps forwarding
        // updates for as long as the chain emits.
        collector.emitAll(completed)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runVariant3(): Any? {
        val channel = third as ChannelSink
        val flow = second as Flow<Any?>
        val context = first as CoroutineContext
        // With an empty context the flow is collected in the caller's context straight into the
        // channel. Otherwise collection moves into the given context through a separate lambda.
        if (context == EmptyCoroutineContext) {
            flow.collect(ChannelForwardingCollector(channel, 0))
        } else {
            withContext(context, ForwardFlowLambda(flow, channel, null, 0))
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runVariant4(): Any? {
        // Applies one paging event to the presenter. A static list or a refresh insert replaces
        // the whole list, other inserts and drops update the page store in place, and load-state
        // updates only set load states.
        val event = first as PagingEvent
        val presenter = second as PagingPresenter
        when {
            event is StaticListEvent -> {
                // A static list is shown as a single page with original index 0, no placeholders
                // on either side and no load states.
                val pages = listOf(TransformedPage(0, event.data))
                presenter.presentNewList(pages, 0, 0, false, null, null, (third as PagingSnapshot).hintReceiver)
            }
            event is InsertEvent && event.loadType == LoadKind.REFRESH -> {
                presenter.presentNewList(
                    event.pages,
                    event.placeholdersBefore,
                    event.placeholdersAfter,
                    true,
                    event.sourceLoadStates,
                    event.mediatorLoadStates,
                    (third as PagingSnapshot).hintReceiver,
                )
            }
            event is InsertEvent -> {
                // While an item read is in progress, yielding first lets that read finish before
                // the page store changes under it.
                if (presenter.inGetItem.value as Boolean) {
                    yield()
                }
                presenter.pageStore.processEvent(event)
                val presented = presenter.presentedItems
                // Publishing a fresh snapshot after processing keeps readers of the presented
                // state in step with the page store.
                presented.state.value = presented.source.snapshot()

                presenter.loadStates.set(event.sourceLoadStates, event.mediatorLoadStates)
                val combined = (presenter.loadStates.stateHolder as StateFlowHolder).flow.value as CombinedStates?
                val sourceStates = combined?.source
                    ?: error("PagingDataPresenter.combinedLoadStatesCollection.stateFlow should not hold null CombinedLoadStates after Insert event.")
                val prependDone = sourceStates.prepend.endReached
                val appendDone = sourceStates.append.endReached
                val loadType = event.loadType
                // A hint is resent unless the insert reached an end already marked done. For
                // example, a PREPEND insert with the prepend end reached gives false, while an
                // APPEND insert with the append end not reached gives true.
                val resendHint = !(loadType == LoadKind.PREPEND && prependDone || loadType == LoadKind.APPEND && appendDone)
                val pagesEmpty = event.pages.all { it.data.isEmpty() }
                // When nothing more can load in that direction, a pending unfulfilled access is
                // dropped.
                if (!resendHint) {
                    presenter.lastAccessedIndexUnfulfilled = false
                } else if (presenter.lastAccessedIndexUnfulfilled || pagesEmpty) {
                    // The last accessed index already lies inside the loaded data: no hint is needed.
                    if (!pagesEmpty &&
                        presenter.lastAccessedIndex >= presenter.pageStore.placeholdersBefore &&
                        presenter.lastAccessedIndex <= presenter.pageStore.placeholdersBefore + presenter.pageStore.dataCount
                    ) {
                        presenter.lastAccessedIndexUnfulfilled = false
                    } else {
                        // Here the last accessed index lies outside the loaded range, or the pages
                        // were empty, so a new hint for that index is sent; with no hint receiver
                        // nothing happens. Example: with placeholdersBefore 10 and dataCount 20,
                        // index 35 falls outside 10..30 and triggers a hint.
                        presenter.hintReceiver?.accessHint(
                            presenter.pageStore.accessHintForPresenterIndex(presenter.lastAccessedIndex),
                        )
                    }
                }
            }
            event is DropEvent -> {
                if (presenter.inGetItem.value as Boolean) {
                    yield()
                }
                presenter.pageStore.processEvent(event)
                val presented = presenter.presentedItems
                presented.state.value = presented.source.snapshot()
            }
            event is LoadStateUpdateEvent -> {
                presenter.loadStates.set(event.source, event.mediator)
            }
        }
        // Listeners hear only about events that can change the visible pages; a load-state update
        // alone does not notify them.
        if (event is InsertEvent || event is DropEvent || event is StaticListEvent) {
            for (listener in presenter.onPagesUpdatedListeners as Iterable<() -> Any?>) {
                listener.invoke()
            }
        }
        return Unit
    }

    /**
     * Searches with an all-null filter and emits one Search. Any exception from the request or the
     * mapping is turned into a Search with an empty list. A null search field in the response
     * yields Search(null), not an empty list.
     */
    private suspend fun runVariant5(collector: FlowCollector<Any?>): Any? {
        try {
            val filter = SearchFilterRequest(null, null, null, null, null)
            val repository = second as SearchRepositoryImpl
            val query = third as String
            val response: SearchDto = repository.api.search(query, filter)
            val search: List<MediaDto>? = response.search
            val list = if (search != null) toMediaList(search) else null
            collector.emit(Search(list))
        } catch (e: Exception) {
            collector.emit(Search(emptyList()))
        }
        return Unit
    }

    /**
     * Sends a one-item batch to the watched or unwatched endpoint, chosen by the request's flag.
     */
    private suspend fun runVariant6(): Any? {
        val request = second as EpisodeWatchRequest
        val item = EpisodeWatchItemDto(request.episodeId, request.mediaType)
        val dto = EpisodeWatchBatchRequestDto(listOf(item))
        val api = (third as WatchHistoryRepositoryImpl).api
        val response: EpisodeWatchBatchResponseDto = if (request.watched) {
            api.markWatched(dto)
        } else {
            api.markUnwatched(dto)
        }
        // The batch holds exactly one item, so the acknowledgement must report processed equal to
        // 1. Any other count throws IllegalStateException instead of returning a result.
        if (response.processed == dto.items.size) {
            return EpisodeWatchResult(request.episodeId, request.watched, response.processed)
        }
        error("Watched-state batch acknowledgement did not match the request")
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runVariant7(scope: CoroutineScope): Any? {
        // Takes the mutex with the scope's job as owner. If the mutex is already held, the block
        // is skipped and the call returns at once rather than waiting.
        val mutex = (second as MutexHolder).mutex as JobMutex
        val job = scope.coroutineContext[Job]
            ?: error("Internal error. coroutineScope should've created a job.")
        if (!mutex.tryAcquire(job)) {
            return Unit
        }
        // Releasing in finally frees the mutex even when the block throws or is cancelled.
        try {
            (third as suspend () -> Any?).invoke()
        } finally {
            mutex.release(job)
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runVariant8(channel: ChannelSink): Any? {
        val flow = third as Flow<Any?>
        val context = second as CoroutineContext
        // Forwards the flow the same way as variant 3, but the channel comes from the receiver
        // rather than a captured field, and the collector and lambda are built with different
        // variant numbers.
        if (context == EmptyCoroutineContext) {
            flow.collect(ChannelForwardingCollector(channel, 2))
        } else {
            withContext(context, ForwardFlowLambda(flow, channel, null, 1))
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runVariant9(scope: CoroutineScope): Any? {
        (second as Job).join()
        (third as suspend (CoroutineScope) -> Any?).invoke(scope)
        return Unit
    }

    /**
     * The start hook runs before the task, and the finish hook runs in finally, so it runs after
     * success or failure. If onStart throws, run is skipped but onFinish still runs.
     */
    private suspend fun runVariant10(): Any? {
        val task = second as HookedTask
        try {
            task.onStart?.invoke()
            (third as TaskRunner).run(task)
        } finally {
            task.onFinish?.invoke()
        }
        return Unit
    }

    /**
     * Brings table triggers in line with the current observer counts. The whole pass is skipped
     * while the connection is already in a transaction.
     */
    private suspend fun runVariant11(connection: DatabaseConnection): Any? {
        if (connection.isInTransaction()) {
            return Unit
        }
        val tracker = third as TableObserverTracker
        val states = tracker.tableStates as ObservedTableStates
        // syncLock serializes whole sync passes, while the inner lock guards only the count and
        // trigger arrays. The syncing flag is true for the duration of the pass and cleared in
        // finally.
        val syncLock: ReentrantLock = states.syncLock
        syncLock.lock()
        try {
            states.syncing = true
            // Operations for tables whose observed state changed, or null when nothing changed.
            val ops: Array<TableOp>? = states.lock.withLock {
                // needsSync is cleared before the arrays are compared, so a change made after this
                // point sets it again and leads to another pass.
                if (states.needsSync) {
                    states.needsSync = false
                    val length = states.observerCounts.size
                    var changed = false
                    // Each table's observer count is compared with its recorded trigger state. A
                    // count of 3 with the trigger off yields ADD and marks it on; a count of 0
                    // with the trigger on yields REMOVE; matching values yield NO_OP.
                    val result = Array(length) { i ->
                        val observed = states.observerCounts[i] > 0L
                        if (observed != states.triggerStates[i]) {
                            states.triggerStates[i] = observed
                            changed = true
                            if (observed) TableOp.ADD else TableOp.REMOVE
                        } else {
                            TableOp.NO_OP
                        }
                    }
                    // Null is returned when no entry changed, so no transaction is opened for an
                    // array of only NO_OP entries.
                    if (changed) result else null
                } else {
                    null
                }
            }
            try {
                if (ops != null && ops.isNotEmpty()) {
                    // Trigger changes are applied inside an immediate transaction on the same
                    // connection.
                    connection.withTransaction(
                        TransactionType.IMMEDIATE,
                        SyncTriggersLambda(ops, tracker, connection, null),
                    )
                }
            } finally {
                states.syncing = false
            }
        } finally {
            syncLock.unlock()
        }
        return Unit
    }

    private suspend fun runVariant12(): Any? {
        val worker = second as WorkerTask
        val runner = first as WorkerRunner
        val context: Context = runner.context
        val workSpec: WorkSpec = runner.workSpec
        val foregroundUpdater = third as ForegroundInfoUpdater
        val taskExecutor = runner.taskExecutor
        ForegroundWork.id
        // Expedited work on SDK levels below 31 first runs the foreground step on the main-thread
        // executor. On level 31 and above, or for work that is not expedited, that step is
        // skipped.
        if (workSpec.expedited && Build.VERSION.SDK_INT < 31) {
            val executor = taskExecutor.mainThreadExecutor
            withContext(
                executor.asCoroutineDispatcher(),
                ForegroundWorkLambda(worker, workSpec, foregroundUpdater, context, null),
            )
        }
        WorkerAwait.TAG
        WorkLogger.get()
        // Starts the worker and suspends until the returned future completes, returning whatever
        // awaitWork yields.
        val future = worker.startWork()
        return WorkerAwait.awaitWork(future, worker)
    }
}
