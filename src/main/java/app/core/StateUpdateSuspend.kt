/*
 * Helpers that drive a selection change: one runs an update inside a scoped block, one records a
 * chosen item on the controller and tracker, and one forwards a mutation with its priority.
 */
package app.core

internal suspend fun runStateUpdateScoped(
    controller: SelectionController,
    newValue: Any?,
    tracker: SelectionTracker,
) {
    ComposeHelpers2.runScoped(SelectionScopeBlock(controller, newValue, tracker))
}

internal suspend fun selectItem(
    controller: SelectionController,
    item: Any,
    tracker: SelectionTracker,
) {
    controller.prepareForSelection()
    val selected = controller.selectedItem
    controller.lastUpdateTime = Long.MIN_VALUE
    controller.setProgress(0.0f)
    // -4: item is already the active one, -5: item is already selected, -3: a new item
    val marker = if (item == controller.activeItem.value) {
        -4.0f
    } else if (item == selected.value) {
        -5.0f
    } else {
        -3.0f
    }
    tracker.setItem(item)
    tracker.setPosition(0L)
    // The marker is computed before this assignment, because afterwards item would always equal
    // selected.value.
    selected.value = item
    controller.setProgress(0.0f)
    controller.onItemSelected(item)
    tracker.setMarker(marker)
    // Only a new item (marker -3) triggers loadSelection.
    if (marker == -3.0f) {
        controller.loadSelection()
    }
    tracker.finish()
}

internal suspend fun applyStateUpdate(
    target: MutationTarget,
    priority: ActionPriority,
    block: suspend EmitScope.() -> Unit,
) = target.mutate(priority, block)
