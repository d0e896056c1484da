package app.core

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * The Boolean argument of runScoped is ignored.
 */
internal object ScopeWorker {
    // Closes the execution, whatever the error was.
    fun closeOnError(execution: PreferenceRepo): suspend FlowCollector<Any?>.(Throwable) -> Unit = {
        execution.close()
    }

    // Runs the scope's block on the scope's context, unless the scope is closed.
    val runScoped: suspend (ClosableScope, Boolean) -> Any? = { scope, _ ->
        if (scope.closed.get()) {
            // Throws IllegalStateException, so the block never runs on a closed scope.
            error("This scope has already been closed.")
        }

        withContext(scope.context) {
            scope.block(this)
        }
    }
}
