/*
 * Exposes the node held by a NodeHolder as a modifier element whose update does nothing and whose
 * equality is identity.
 */
package app.core

class NodeModifierElement(val source: NodeHolder) : ModifierElementBase<HolderNode>() {
	override fun create() = source.node
	override fun update(node: HolderNode) {}
	
	override fun hashCode() = source.node.hashCode()
	override fun equals(other: Any?) = other === this
}
