package app.core

/** Element that keeps [value] as the id of its [ItemIdNode]. */
internal data class ItemIdKey(val value: String) : ModifierElementBase<ItemIdNode>() {
    override fun createNode() = ItemIdNode().apply { id = value }
    /**
     * A reused node takes the new value, so its id always matches the current key.
     */
    override fun update(node: ItemIdNode) {
        node.id = value
    }
}
