/*
 * Emits the snapshot itself for variants 1, 2 and 4, and wraps it in a PasswordInputEvent for any
 * other variant.
 */
package app.core

class ContinueQueryCoroutine(
    private val variant: Int,
    private val flow: InputCallback,
    private val sink: TextValueSnapshot
) {
    suspend fun run() {
        val event: Any = if (variant == 2 || variant == 1 || variant == 4) {
            sink
        } else {
            PasswordInputEvent(sink)
        }
        (flow as InputCallbackInvoker).emit(event)
    }
}
