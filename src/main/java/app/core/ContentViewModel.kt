/*
 * Turns ContentEvent values into state changes and repository calls for a profile screen. The
 * screen state sits in a MutableStateFlow and is exposed read-only as uiState. The config and
 * filtered flows come straight from the repository. Most events are passed to the repository's
 * process() through execute(), which skips them while the state reports busy. Mode changes go
 * through setContentMode(), which clears the selection and then sends Refresh to reload the
 * profile.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ContentViewModel(
    private val handle: SourceRef,
) : ViewModel() {
    private val state = MutableStateFlow(ProfileImportState())
    private val events = MutableSharedFlow<Any>(1)

    val uiState: StateFlow<ProfileImportState> = state.asStateFlow()
    /**
     * The handle must be a ViewerProfileRepository, or this cast and every later one throws
     * ClassCastException.
     */
    val config = (handle as ViewerProfileRepository).profileState

    /**
     * Is true while the repository's stateFlow holds a non-null value and starts as false. It
     * keeps collecting for 5000 ms after the last subscriber leaves.
     */
    val filtered = (handle as ViewerProfileRepository).stateFlow
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    fun handleEvent(event: ContentEvent) {
        when (event) {
            // Refresh also goes through execute, so the reload is dropped while busy.
            Refresh -> execute { load() }

            SelectionRequested -> setContentMode(ContentMode.Selection)

            ManagementRequested -> setContentMode(ContentMode.Management)

            // Unlike setContentMode, this keeps the current selection and sends no Refresh.
            ContentRequested -> state.update {
                it.copy(
                    mode = ContentMode.Content,
                )
            }

            is ContentEventWithPayload -> {
                // Ignored while another action is running.
                if (!state.value.isBusy) {
                    // This launches directly rather than through execute, but it uses the same
                    // busy check.
                    viewModelScope.launch { (handle as ViewerProfileRepository).process(event) }
                }
            }

            SelectionRestored -> setContentMode(ContentMode.Selection)

            // Runs at once on the calling thread, with no busy check.
            ResetRequested -> (handle as ViewerProfileRepository).database.reset()

            CloseRequested -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemOpened -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemMoved -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemCopied -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            ToggleRequested -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemsUpdated -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            RetryRequested -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemDeleted -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemRenamed -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemShared -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemAdded -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemSelected -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }

            is ItemLoaded -> {
                execute { (handle as ViewerProfileRepository).process(event) }
            }
        }
    }

    /**
     * Used both by events and by callers directly. The selection is cleared before the reload, so
     * stale selection is never shown with the new mode.
     */
    fun setContentMode(mode: ContentMode) {
        state.update {
            it.copy(
                selection = null,
                mode = mode,
            )
        }
        handleEvent(Refresh)
    }

    /**
     * The busy flag is read once, at the time of the call. The launched action runs in
     * viewModelScope and is cancelled when the ViewModel is cleared.
     */
    fun execute(action: suspend () -> Unit) {
        // Only one action at a time.
        if (state.value.isBusy) {
            return
        }
        viewModelScope.launch { action() }
    }

    suspend fun load() {
        state.update {
            val repository = handle as ViewerProfileRepository
            // MutableStateFlow.update reruns its lambda if the state changes concurrently, so this
            // query may run more than once for one load.
            it.copy(profile = repository.query { repository.readProfile() })
        }
    }
}
