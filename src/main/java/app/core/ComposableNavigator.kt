package app.core

import androidx.compose.runtime.mutableStateOf

@NavigatorName("composable")
class ComposableNavigator : Navigator<ComposableDestination>() {
    /**
     * Set by popBackStack and cleared once navigate has processed entries.
     */
    private val hasPendingChanges = mutableStateOf(false)

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.popBackStack(popUpTo, savedState)
        hasPendingChanges.value = true
    }

    override fun createDestination(): ComposableDestination {
        return ComposableDestination(this, NodeLookup.defaultContent)
    }

    override fun navigate(entries: List<NavBackStackEntry>, navigatorExtras: NavigatorExtras?) {
        for (entry in entries) {
            val state = state
            // Entries still present in both sets are left alone
            if (state.backStack.value.contains(entry)) {
                if (state.pendingTransitions.transitions.value.contains(entry)) continue
            }

            // Only the entry itself leaves the back stack; other pending transitions stay.
            state.backStack.value -= entry
            state.markComplete(entry)
        }
        hasPendingChanges.value = false
    }

    fun resumeEntry(entry: NavBackStackEntry) {
        val state = state
        // Removal happens after the check below, so a throwing call leaves the entry in place.
        val holder = state.controller.backStackHolder
        if (!holder.entries.contains(entry)) {
            throw IllegalStateException("Cannot transition entry that is not in the back stack")
        }
        state.backStack.value -= entry
        // Only entries held by the controller's back stack are moved to STARTED.
        entry.lifecycleState = LifecycleState.STARTED
        entry.updateState()
    }
}
