/*
 * Continuation that holds the label and result of a suspended call on a ConstraintTrackingWorker;
 * invokeSuspend stores the result, sets the top bit of label, and calls worker.b again with null
 * for the other arguments and itself as the continuation.
 */
package app.core;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public final class ConstraintWorkerContinuation extends Continuation2 {
    public int label;
    public Object result;

    public final ConstraintTrackingWorker worker;
    public ConstraintWorkerContinuation(ConstraintTrackingWorker worker, Continuation2 continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend( Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return worker.b(null, null, null, this);
    }
}
