/*
 * Prepares the owner, then turns its current selection pair (text key, packed TimeStamp value)
 * into a SelectionTextTask run on the controller's scope via SuspendReentrancy.
 */
package app.core

class CacheRefreshCoroutine(
    private val owner: TextSelectionController
) {
    suspend fun run() {
        owner.prepare()
        owner.currentSelection()?.let { pair ->
            val text = pair.key as String
            val selection = (pair.value as TimeStamp).packedValue
            val input = owner.controller
            if (input != null) {
                val textInputService = input as PlaybackControllerImpl
                // An empty text or an empty stamp skips the task, yet isRefreshed is still set
                // below.
                if (text.isNotEmpty() && !TimeStamp.isEmpty(selection)) {
                    SuspendReentrancy.runWith(
                        textInputService.scope,
                        ControllerScopedTask(
                            textInputService,
                            SelectionTextTask(selection, text, null, textInputService),
                            null
                        )
                    )
                }
            }
        }
        owner.isRefreshed = true
    }
}
