/*
 * Modifier element that copies a text field's text, value, state, flags, IME options and helpers
 * onto a TextFieldSemanticsNode, and keeps the selection manager's semantics callback bound to
 * that node. create fills a new node; update overwrites every field, then refreshes semantics when
 * the flags, the IME options or a non-collapsed selection call for it. equals compares state and
 * manager by identity and every other field by equals, so a new state or manager object counts as
 * a change even when its contents match.
 */
package app.core

/** Modifier element that keeps a [TextFieldSemanticsNode] in step with the text field. */
class TextFieldSemanticsElement(
    val transformedText: VisualText,
    val value: EditorValue,
    val state: LegacyTextFieldState,
    val enabled: Boolean,
    val isPassword: Boolean,
    val offsetMapping: PlaybackSpeed,
    val manager: TextFieldSelectionManager,
    val imeOptions: ImeSettings,
    val focusRequester: FocusHandle
) : ModifierElementBase<TextFieldSemanticsNode>() {
    override fun create(): TextFieldSemanticsNode {
        return TextFieldSemanticsNode().also {
            it.transformedText = transformedText
            it.value = value
            it.state = state
            it.enabled = enabled
            it.isPassword = isPassword
            it.offsetMapping = offsetMapping
            it.manager = manager
            it.imeOptions = imeOptions
            it.focusRequester = focusRequester
            // The manager gets a callback bound to the node just built, so it reaches this node
            // and not an earlier one.
            manager.semanticsCallback = SemanticsNodeCallback(it, 4)
        }
    }

    override fun update(node: TextFieldSemanticsNode) {
        // The enabled, password, IME and manager values are saved before the overwrite below,
        // because the checks after it compare the new values against them.
        val previousEnabled = node.enabled
        val previousPassword = node.isPassword
        val previousIme = node.imeOptions
        val previousManager = node.manager
        node.transformedText = transformedText
        node.value = value
        node.state = state
        node.enabled = enabled
        node.isPassword = isPassword
        node.offsetMapping = offsetMapping
        node.manager = manager
        node.imeOptions = imeOptions
        node.focusRequester = focusRequester
        // Editability and enabled state are compared alike, as the field is never read-only.
        val invalidate = enabled != previousEnabled || enabled != previousEnabled || imeOptions != previousIme ||
            isPassword != previousPassword || !isCollapsed(value.selection)
        // Semantics are also refreshed whenever the selection is not collapsed, even if no flag or
        // IME option changed.
        if (invalidate) refreshSemantics(node)
        // The callback is rebound only when a different manager object arrives, compared by
        // identity.
        if (manager !== previousManager) manager.semanticsCallback = SemanticsNodeCallback(node, 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldSemanticsElement) return false
        if (transformedText != other.transformedText || value != other.value) return false
        if (state !== other.state) return false
        if (enabled != other.enabled || isPassword != other.isPassword || offsetMapping != other.offsetMapping) return false
        if (manager !== other.manager) return false
        return imeOptions == other.imeOptions && focusRequester == other.focusRequester
    }

    override fun hashCode(): Int {
        // hashCode also folds in a constant false that has no counterpart in equals; a constant
        // cannot make equal elements hash differently.
        var result = transformedText.hashCode()
        result = result * 31 + value.hashCode()
        result = result * 31 + state.hashCode()
        // readOnly is always false
        result = result * 31 + false.hashCode()
        result = result * 31 + enabled.hashCode()
        result = result * 31 + isPassword.hashCode()
        result = result * 31 + offsetMapping.hashCode()
        result = result * 31 + manager.hashCode()
        result = result * 31 + imeOptions.hashCode()
        return result * 31 + focusRequester.hashCode()
    }

    override fun toString(): String {
        // The text names the type CoreTextFieldSemanticsModifier and always prints readOnly=false.
        return "CoreTextFieldSemanticsModifier(transformedText=" + transformedText + ", value=" + value +
            ", state=" + state + ", readOnly=false, enabled=" + enabled + ", isPassword=" + isPassword +
            ", offsetMapping=" + offsetMapping + ", manager=" + manager + ", imeOptions=" + imeOptions +
            ", focusRequester=" + focusRequester + ")"
    }
}
