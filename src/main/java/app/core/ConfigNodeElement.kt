/*
 * Builds a Compose modifier node of type NodeImpl holding a NodeConfig and an enabled flag; update
 * rewrites those two values on the existing node.
 */
package app.core

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

data class ConfigNodeElement(
    private val config: NodeConfig,
    private val enabled: Boolean,
) : ModifierNodeElement<Modifier.Node>() {
    override fun create(): Modifier.Node {
        val node = NodeImpl()
        node.config = config
        node.enabled = enabled
        return node
    }

    override fun update(node: Modifier.Node) {
        // The cast assumes the node came from create; any other node type throws
        // ClassCastException.
        val target = node as NodeImpl
        target.config = config
        target.enabled = enabled
    }

    // Hash includes a constant false flag between the two fields.
    override fun hashCode(): Int {
        var result = config.hashCode() * 31
        result = (result + false.hashCode()) * 31
        return result + enabled.hashCode()
    }
}
