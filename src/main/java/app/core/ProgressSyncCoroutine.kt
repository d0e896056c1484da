/*
 * Performs one content write through the owner's handle, chosen by kind, after casting request to
 * the event type that kind expects. Each branch then calls applyState on the owner. Kinds 0 and 3
 * and the fallback also raise state.version by one afterwards, so observers that watch version see
 * a change. A request of the wrong type for its kind throws ClassCastException before any handle
 * call is made.
 */
package app.core

import kotlinx.coroutines.flow.update

class ProgressSyncCoroutine(
    private val owner: ContentViewModel,
    private val request: ContentEvent,
    private val kind: Byte,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                val event = request as NoEvent
                val api = owner.handle
                api.updateProfile(event.name, event.avatar, event.email)
                owner.applyState()
                // The update call reapplies the copy until it lands atomically, so a concurrent
                // change is not overwritten. For example, version 4 becomes 5.
                owner.state.update { it.copy(version = it.version + 1L) }
            }
            1 -> {
                val event = request as TrackEvent
                val api = owner.handle
                api.trackItem(event.item.id)
                owner.applyState()
            }
            2 -> {
                val event = request as UntrackEvent
                val api = owner.handle
                api.untrackItem(event.item.id)
                owner.applyState()
            }
            3 -> {
                val event = request as ListEvent
                val api = owner.handle
                api.saveItems(event.items)
                owner.applyState()
                owner.state.update { it.copy(version = it.version + 1L) }
            }
            4 -> {
                val event = request as RangeEvent
                val api = owner.handle
                api.updatePin(event.start, event.end)
                owner.applyState()
            }
            5 -> {
                val event = request as FlagEvent
                val api = owner.handle
                // Only the primary flag comes from the event. The secondary value is read from the
                // current state and stays null when no pin exists.
                api.updateFlags(event.enabled, owner.state.value.pin?.secondaryEnabled)
                owner.applyState()
            }
            6 -> {
                val event = request as SecondaryFlagEvent
                val api = owner.handle
                // This mirrors kind 5, but a missing pin sends false for the primary flag, whereas
                // kind 5 passes a null secondary through.
                api.updateFlags(owner.state.value.pin?.enabled ?: false, event.enabled)
                owner.applyState()
            }
            else -> {
                // Any kind above 6 expects a DetailEvent.
                val event = request as DetailEvent
                val api = owner.handle
                api.saveDetails(event.item.id, event.title, event.flag, event.note, event.count)
                owner.applyState()
                owner.state.update { it.copy(version = it.version + 1L) }
            }
        }
    }
}
