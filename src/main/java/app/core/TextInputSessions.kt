/*
 * Starts a text input session only for an attached node, looking up sessionKey in the node's state
 * and delegating to the session service when none exists. Unattached nodes are logged and ignored.
 */
package app.core

/**
 * Start a new text input session.
 */
internal object TextInputSessions {
    val sessionKey = TextInputSessionKey(SessionKeyFactory())

    suspend fun establishSession(
        node: LegacyTextInputModifierNode,
        request: SuspendTaskContinuation
    ) {
        if (!node.node.isAttached) {
            Log2.report("establishTextInputSession called from an unattached node")
            return
        }

        val sessionScope = node.scopeOf()
        val adapter = node.nodeOf()
        val state = adapter.state as TextInputNodeState
        val session = NodeLookup.find(state, sessionKey)
        // An existing session under sessionKey is treated as a failure, not replaced.
        if (session == null) {
            startInputSession(sessionScope, request)
        } else {
            Assertions.fail()
        }
    }

    /**
     * Scope must be a TextInputSessionService, since any other scope makes the cast throw
     * ClassCastException.
     */
    suspend fun startInputSession(
        scope: TextInputSessionScope,
        request: SuspendFunction
    ) {
        (scope as TextInputSessionService).startSession(request)
    }
}
