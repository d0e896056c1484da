/*
 * Continuation for a suspending method of SuspendOwner. invokeSuspend records the resumed result,
 * marks label, and calls continueSuspend again with this object, whose public fields that method
 * can read and write.
 */
package app.core;

public final class SuspendContinuation3 extends Continuation2 {
    public boolean spilledFlag;
    public Object spilledFirst;
    public Object spilledSecond;
    public StateRef spilledState;
    public ClientPolicy spilledContext;
    public StateRef spilledOtherState;
    public ItemRef spilledItem;
    public Object result;
    public int label;
    public final SuspendOwner outer;

    public SuspendContinuation3(SuspendOwner owner, Continuation2 completion) {
        super(completion);
        this.outer = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the sign bit leaves the lower label bits unchanged; for example, label 2
        // becomes 0x80000002.
        this.label |= 0x80000000;
        return this.outer.continueSuspend(false, null, this);
    }
}
