/*
 * Runs one of four profile jobs for a ProfilesViewModel, chosen by resumeIndex: import profiles on
 * Dispatchers.IO and then post a success message to the UI state, apply state, refresh the
 * repository after a delay, or call the API through RepositoryCallLambda.
 */
package app.core

import com.playcine.smart.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProfileImportLambda(
    private val owner: ProfilesViewModel,
    private val resumeIndex: Byte
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (resumeIndex.toInt()) {
            0 -> {
                // The cast to ProfileRepositoryImpl exposes the database and session; any other
                // implementation throws ClassCastException here.
                val repo = owner.profileRepository as ProfileRepositoryImpl
                val db = repo.database
                val session = repo.session

                val lambda = ProfileImportTask()
                lambda.database = db
                lambda.session = session
                withContext(
                    Dispatchers.IO,
                    TaskSuspendLambda(16.toByte(), lambda, null)
                )

                // withContext returns only after the import finishes, so the message is set only
                // after a normal return.
                val state = owner._uiState
                // Retry until the compare-and-set wins against concurrent state updates.
                while (true) {
                    val current = state.value
                    val updated = current.copy(messageResId = R.string.profiles_imported)
                    if (state.compareAndSet(current, updated)) break
                }
            }
            1 -> {
                owner.applyState()
            }
            2 -> {
                val repo = owner.profileRepository
                repo.refreshAfterDelay()
            }
            else -> {
                val repo = owner.profileRepository as ProfileRepositoryImpl
                val lambda = RepositoryCallLambda(repo, null)
                repo.callApi(lambda)
            }
        }
    }
}
