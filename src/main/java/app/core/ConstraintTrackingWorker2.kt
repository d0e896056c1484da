package app.core

import androidx.work.impl.model.WorkSpec

/**
 * Tracks the constraints of a work spec and reports the code of the first tracked result.
 */
abstract class ConstraintTrackingWorker2 {
    companion object {
        val TAG = Logging.tag("ConstraintTrkngWrkr")

        /**
         * Waits for the first value of the transformed constraint flow of [workSpec] and returns its code.
         */
        suspend fun runConstrainedWork(
            workerArgs: WorkSpecHolder,
            workSpec: WorkSpec,
        ): Int {
            // The tracked arguments from this call are what the transformed flow reads.
            val delegateArgs = workerArgs.track(workSpec)

            // Collect the first value of the transformed constraint flow.
            val constraintsMet = PreferenceReader.firstValue(
                FlowOperator(TransformingFlow(delegateArgs, SpecTransform(1, workSpec, null), 3), 1)
            ) as ConstraintOutcome

            // Only the first outcome is used, and the collected value must be a ConstraintOutcome
            // or the cast throws.
            return constraintsMet.code
        }
    }
}
