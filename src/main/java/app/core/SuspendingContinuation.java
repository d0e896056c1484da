/*
 * Resumes by storing the incoming result, setting the top bit of stateBits while keeping the other
 * bits, and calling owner.execute with itself.
 */
package app.core;

public final class SuspendingContinuation extends Continuation2 {
    public boolean started;
    public Object result;
    public int stateBits;
    public final ContinuationOwner owner;

    public SuspendingContinuation(ContinuationOwner owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
