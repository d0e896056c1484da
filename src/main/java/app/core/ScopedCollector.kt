package app.core

import kotlin.coroutines.coroutineContext

internal class ScopedCollector<T>(
    private val delegate: FlowCollector2<T>,
    private val block: suspend FlowCollector2<T>.() -> Unit
) : FlowCollector2<T> {

    suspend fun collectInScope() {
        val safeFlow = ScopeContinuation(delegate, coroutineContext)
        try {
            block.invoke(safeFlow)
        } finally {
            // Runs in finally, so the wrapper is released even when the block throws or the
            // coroutine is cancelled.
            safeFlow.releaseIntercepted()
        }
        
        // If the delegate is also a ScopedCollector, it runs its own block too.
        if (delegate is ScopedCollector<T>) {
            delegate.collectInScope()
        }
    }

    override suspend fun emit(value: T): Unit = delegate.emit(value)
}
