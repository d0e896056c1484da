/*
 * Sends a pending snapshot once as a password or plain event, then clears it; a null value does
 * nothing.
 */
package app.core

internal suspend fun updateSessionState(
    state: MutableValueHolder<TextValueSnapshot?>,
    isPassword: Boolean,
    callback: InputCallback?,
) {
    val snapshot = state.value ?: return
    val event: TextInputEvent = if (isPassword) PasswordInputEvent(snapshot) else PlainInputEvent(snapshot)
    callback?.callbackInvoke(event)
    state.value = null
}
