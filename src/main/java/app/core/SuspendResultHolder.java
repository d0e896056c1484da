/*
 * Continuation state for a suspending collect call. On resumption it stores the result, sets the
 * sign bit of label, and calls collect again with itself as the continuation.
 */
package app.core;

public final class SuspendResultHolder extends Continuation2 {
    public Object flowRef;
    public ValueCollector collector;
    public Object current;
    public Object resultValue;
    public int label;

    public SuspendResultHolder(SuspendContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.label |= Integer.MIN_VALUE;
        return HeavyKeepSetKt.collect(null, null, null, null, this);
    }
}
