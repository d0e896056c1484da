/*
 * A fling runs source.settle on the fixed context, then reports 0 to the step callback, and
 * returns the state value only while some offset remains. interpolate picks a decay when the
 * decay's reach covers the start distance and falls back to the interpolator otherwise. Equality
 * uses the same three constructor values that hashCode combines.
 */
package app.core

import kotlin.math.abs
import kotlinx.coroutines.withContext
import app.core.DecayApproach
import app.core.DecayCalculator
import app.core.EvaluationCoroutineScope
import app.core.FloatAnimation
import app.core.FloatVector
import app.core.ModifierElementBase
import app.core.Objects2
import app.core.ProfileRequest
import app.core.SourceLoader
import app.core.SpecApproach
import app.core.StepCallback
import app.core.StepResult
import app.core.StepState
import app.core.TaskSuspendLambda
import app.core.bootstrap
import app.core.js5
import app.core.resolve

/**
 * Fling handling that runs in [context]. An approach towards a target offset uses a decay when
 * the decay reaches at least that far, otherwise it uses [interpolator].
 */
class FloatTweener(
    val source: TaskSuspendLambda,
    val scopeProvider: ProfileRequest,
    val interpolator: js5,
) : FloatAnimation {
    /**
     * Always bootstrap, whatever the constructor receives.
     */
    val context: SourceLoader = bootstrap

    override suspend fun fling(
        scope: ModifierElementBase,
        value: Float,
    ): Float = computeValue(scope, value, Objects2.defaultCallback)

    suspend fun runStep(
        scope: EvaluationCoroutineScope,
        value: Float,
        function: (Float) -> Unit,
    ): StepResult {
        // The tweener passes itself, so settle can call back into interpolate.
        val result = withContext(context) {
            source.settle(this@FloatTweener, scope, value, function)
        }
        // The final 0 is sent only after settle returns normally.
        function(0f)
        return result
    }

    /** Returns the velocity left over, or 0 when no offset remains. */
    suspend fun computeValue(
        scope: EvaluationCoroutineScope,
        value: Float,
        function: (Float) -> Unit,
    ): Float {
        val call = runStep(scope, value, function)
        // A remaining of exactly 0f yields 0 regardless of the state's velocity.
        return if (call.remaining != 0f) {
            call.state.value
        } else 0f
    }

    suspend fun interpolate(
        scope: EvaluationCoroutineScope,
        start: Float,
        end: Float,
        onStep: StepCallback,
    ): StepState<Float, FloatVector> {
        // When either value is zero no strategy is chosen; resolve handles it directly.
        if (abs(start) == 0f || abs(end) == 0f) {
            return resolve(start, end)
        }
        // With a decay target magnitude of 120 and start 100 the decay is used; with start 150 it
        // falls short and SpecApproach is used.
        val strategy = if (abs(DecayCalculator(scopeProvider.spec, 4).targetValue(FloatVector(0f), FloatVector(end)).value) >= abs(start)) {
            DecayApproach(scopeProvider, 5)
        } else {
            SpecApproach(interpolator)
        }
        return strategy.approach(scope, start, end, onStep).state
    }

    /**
     * interpolator and scopeProvider are compared with equals, but source must be the same
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (other is FloatTweener) {
            if (other.interpolator == interpolator && other.scopeProvider == scopeProvider) {
                return other.source === source
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Built from the same three fields as equals, so equal tweeners hash alike.
        return (interpolator.hashCode() * 31 + scopeProvider.hashCode()) * 31 + source.hashCode()
    }
}
