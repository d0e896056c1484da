/*
 * Runs one of two actions on holder, depending on variant. Variant zero casts holder to
 * OffsetController and dispatches a pre-fling with position. Any other variant casts it to
 * AnimationRef and animates to a Duration of position using the default spec.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

class TimedFetchContinuation(
    private val holder: Any,
    private val position: Long,
    private val variant: Byte
) {
    suspend fun run(scope: CoroutineScope) {
        when (variant) {
            0.toByte() -> {
                val offset = holder as OffsetController
                offset.dispatcher.dispatchPreFling(position)
            }
            else -> {
                val animation = holder as AnimationRef
                animation.animate(Duration(position), AnimationSpecs.defaultSpec)
            }
        }
    }
}
