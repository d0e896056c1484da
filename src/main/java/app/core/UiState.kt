package app.core

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/** A load or action state that keeps the last data while a new attempt runs or fails. */
sealed interface UiState<out T> {
    val data: T?

    fun data(): T? = data

    data object Idle : UiState<Nothing> {
        override val data: Nothing? get() = null
    }

    data class Loading<T>(override val data: T? = null) : UiState<T>

    data class Ready<T>(val value: T) : UiState<T> {
        override val data: T get() = value
    }

    data class Failed<T>(override val data: T?, val error: Throwable) : UiState<T>

    data object Cancelled : UiState<Nothing> {
        override val data: Nothing? get() = null
    }
}

/** Marks the state as loading (keeping its data), runs [block] and stores its outcome. */
suspend fun <T> MutableStateFlow<UiState<T>>.runCatchingSuspend(block: suspend () -> T) {
    value = UiState.Loading(value.data)
    value = try {
        UiState.Ready(block())
    } catch (e: CancellationException) {
        value = value.data?.let { UiState.Ready(it) } ?: UiState.Cancelled
        throw e
    } catch (e: Exception) {
        // The data is read again at failure time, so updates made during loading are kept.
        UiState.Failed(value.data, e)
    }
}

/** Rewrites the data the state holds; a null result leaves a ready state as it is. */
fun <T> MutableStateFlow<UiState<T>>.mapStateValue(update: (T?) -> T?) {
    value = when (val current = value) {
        is UiState.Ready -> update(current.value)?.let { UiState.Ready(it) } ?: current
        is UiState.Loading -> UiState.Loading(update(current.data))
        is UiState.Failed -> UiState.Failed(update(current.data), current.error)
        UiState.Cancelled, UiState.Idle -> current
    }
}
