package app.core;

/**
 * Resume record for one suspended call of owner; execute receives this object, so result and label
 * carry state between calls.
 */
public final class SuspendContinuation2 extends Continuation2 {
    public final SuspendingOperation owner;
    public Object result;
    public int label;
    public ContinuationState state;

    public SuspendContinuation2(SuspendingOperation operation, Continuation2 continuation) {
        super(continuation);
        this.owner = operation;
    }

    @Override // app.core.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption of the suspended operation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
