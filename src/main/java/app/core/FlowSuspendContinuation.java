/*
 * Stores the suspended locals of FlowProcessor.process and re-enters that method with itself when
 * resumed.
 */
package app.core;

public final class FlowSuspendContinuation extends Continuation2 {
    public FlowState savedFlow;
    public Object savedResult;
    public int savedLabel;
    public int savedIndex;
    public Object resumeValue;
    public int resumeLabel;
    public final FlowProcessor owner;

    public FlowSuspendContinuation(FlowProcessor processor, Continuation2 completion) {
        super(completion);
        this.owner = processor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // Sets the sign bit of resumeLabel while keeping its low bits, before process is called
        // again with this continuation.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.process(null, null, this);
    }
}
