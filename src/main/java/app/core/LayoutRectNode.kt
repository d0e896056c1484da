/*
 * Modifier element whose resolveCache registers a rect-change callback for its attached node with
 * the host view's rect manager, then suspends on the stored deferred. The first call creates the
 * deferred and does the registration, and later calls only await it. equals is identity, so no two
 * instances compare equal.
 */
package app.core

class LayoutRectNode : ModifierElementBase<RectNode>() {
    var node: RectNode? = null
    var cache: CacheHolder? = null

    suspend fun resolveCache() {
        var existing = cache
        // Registration is tried only while cache is null. The deferred is stored even when node is
        // null or detached, so a later call never retries the registration.
        if (existing == null) {
            existing = CoroutineLauncher.newDeferred()
            cache = existing
            val targetNode = node
            if (targetNode != null && targetNode.isAttached) {
                val callback = RectChangeCallback(targetNode, targetNode.modifier, 5)
                val layoutNode = TextInputNodeAccessor.layoutNodeOf(targetNode)
                val id = layoutNode.id
                // The cast assumes the owner is a ComposeHostView; any other owner throws
                // ClassCastException.
                val rectManager = (OwnerLookup.ownerOf(layoutNode) as ComposeHostView).rectManager
                val callbacks = rectManager.callbacks
                val byId = callbacks.byId as IdCallbackMap
                val entry = RectCallbackEntry(callbacks, id, targetNode, callback)
                var head: Any? = byId.get(id)
                // The first entry for an id becomes the head of that id's chain. Otherwise the
                // loop below walks to the last entry and links the new one after it.
                if (head == null) {
                    byId.set(id, entry)
                    head = entry
                }
                // append the new entry to the end of the chain registered for this id
                var tail = head as RectCallbackEntry
                if (tail !== entry) {
                    while (true) {
                        val next = tail.next ?: break
                        tail = next
                    }
                    tail.next = entry
                }
                val ownLayoutNode = TextInputNodeAccessor.layoutNodeOf(targetNode.nodeRef)
                // The flags element sits two slots after the node's index in the packed LongArray.
                if (ownLayoutNode.rectSlot != -4) {
                    val rects = rectManager.rects
                    val index = rectManager.indexOf(ownLayoutNode)
                    val values = rects.values as LongArray
                    val flagsIndex = index + 2
                    // set the flag bits in the node's packed rect entry
                    values[flagsIndex] = values[flagsIndex] and 0x6fffffffffffffffL or 0x9000000000000000UL.toLong()
                }
                // The manager is marked dirty and a dispatch is scheduled whether or not flag bits
                // were set above.
                rectManager.isDirty = true
                rectManager.scheduleDispatch()
                // The node keeps the entry that was linked into the chain.
                targetNode.registration = entry
            }
        }
        existing.await()
    }

    override fun create(): RectNode = RectNode(this)

    override fun update(node: RectNode) {}

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = 234
}
