package app.core

private class FocusRequesterElement2(val focusRequester: FocusRequester) :
	ModifierNodeElement<FocusRequesterNode>() {

	override fun update(node: FocusRequesterNode) {
		// Remove the node from the old requester that it's attached to and add it to the new
		// focus requester.
		node.focusRequester.focusRequesterNodes -= node

		// The old requester must be unlinked before this reassignment, while node.focusRequester
		// still points to it.
		node.focusRequester = focusRequester
		focusRequester.focusRequesterNodes += node
	}

	override fun create(): FocusRequesterNode = FocusRequesterNode().also {
		it.focusRequester = focusRequester
	}

	/**
	 * Only focusRequester counts, so elements sharing a requester compare equal.
	 */
	override fun hashCode(): Int = focusRequester.hashCode()

	override fun equals(other: Any?) =
		other === this ||
			(other is FocusRequesterElement2 &&
				focusRequester == other.focusRequester)

	override fun toString(): String {
		return "FocusRequesterElement(" +
			"focusRequester=$focusRequester)"
	}
}
