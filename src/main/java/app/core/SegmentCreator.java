/*
 * Singleton function reference that builds a new SemaphoreSegment from a boxed long id and the
 * previous segment, passing 0 as the third argument. The constructor arguments record the
 * referenced function's arity, owner, name and signature.
 */
package app.core;

public final class SegmentCreator extends NamedFunctionRef implements BinaryFunction {
    public static final SegmentCreator INSTANCE = new SegmentCreator(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object id, Object previous) {
        long longValue = ((Number) id).longValue();
        SemaphoreSegment previousSegment = (SemaphoreSegment) previous;
        int segmentSize = SemaphoreConstants.segmentSize;
        return new SemaphoreSegment(longValue, previousSegment, 0);
    }

    public SegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
