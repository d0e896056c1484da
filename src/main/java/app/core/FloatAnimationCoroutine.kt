package app.core

import java.util.concurrent.CancellationException
import kotlin.math.abs

/**
 * Runs a decay animation starting from [targetValue] when its magnitude exceeds 1 and returns
 * the value left in the shared holder; on cancellation the animation's current velocity is used.
 */
class FloatAnimationCoroutine(
    private val targetValue: Float,
    private val controller: DecayFlingController,
    private val onUpdate: GestureEvent
) {
    suspend fun run(): Float {
        // Magnitudes up to 1 skip the animation and come back unchanged; for example, 0.8 and -1
        // both return as they are.
        if (abs(targetValue) > 1f) {
            val base = FloatHolder()
            base.value = targetValue
            val flingValue = FloatHolder()
            val anim = TopicsBase.animationState(0f, targetValue, 28)

            try {
                BlockingRunner.runDecay(anim, controller.decaySpec, false,
                    MultiActionLambda(flingValue, onUpdate, base, controller))
            } catch (e: CancellationException) {
                // Cancellation ends here, so the caller gets the velocity at the time of the
                // cancel rather than an exception.
                base.value = (anim.velocity() as Number).toFloat()
            }
            return base.value
        }
        return targetValue
    }
}
