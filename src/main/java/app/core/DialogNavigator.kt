/*
 * Pushes every entry passed to navigate onto the navigator state, and on pop, pops through the
 * given entry and then marks each later entry in the transitions list complete.
 */
package app.core

@NavigatorName("dialog")
class DialogNavigator : Navigator() {
	
	override fun createState(): Destination = DialogDestination(this)
	
	override fun navigate(entries: List<BackStackEntry>, navOptions: NavigationOptions?) {
		for (entry in entries) {
			navigatorState().push(entry)
		}
	}
	
	override fun popBackStack(popUpTo: BackStackEntry, savedState: Boolean) {
		navigatorState().pop(popUpTo, savedState)
		// If popUpTo is not in the transitions list, indexOf gives -1, so every listed entry gets
		// marked complete.
		val poppedIndex = navigatorState().transitions.flow.value.indexOf(popUpTo)
		// Entries above the popped one are finished as well
		for ((index, entry) in navigatorState().transitions.flow.value.withIndex()) {
			if (index > poppedIndex) {
				navigatorState().markComplete(entry)
			}
		}
	}
}
