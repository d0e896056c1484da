/*
 * Exposes a Channel as a cancellable deferred job. Reads, awaits, iteration and result lookups go
 * straight to the channel, while completion and cancellation close or cancel it. cancelWith builds
 * a default cancellation when none is given, and cancelInternal cancels the channel before the
 * job. registerHandler installs a single close handler with compare-and-swap on the channel's
 * handler slot.
 */
package app.core;

import java.util.concurrent.CancellationException;

import sun.misc.Unsafe;

public final class DeferredJobHandler extends AbstractDeferred implements Awaitable, CompletableHandle {
    public final Channel deferred;

    public DeferredJobHandler(ClientPolicy policy, Channel deferred) {
        super(policy, true);
        this.deferred = deferred;
    }

    @Override
    public final DeferredIterator iterator() {
        return new DeferredIterator(deferred);
    }

    @Override
    public final Object awaitValue(Object value) {
        return deferred.awaitValue(value);
    }

    @Override
    public final Object awaitSuspend(Continuation continuation) {
        return deferred.awaitSuspend(continuation);
    }

    @Override
    public final Object joinSuspend(SuspendBlock suspendBlock) {
        return Channel.joinSuspendImpl(deferred, suspendBlock);
    }

    @Override
    public final void handleCompletionError(Throwable throwable, boolean handled) {
        // The error goes to handleException with this job's context only when closeOrCancel
        // returns false and the caller did not mark it handled.
        if (!deferred.closeOrCancel(throwable, false) && !handled) {
            LoaderStateKt.handleException(throwable, context);
        }
    }

    @Override
    public final Object getResult() {
        return deferred.getResult();
    }

    @Override
    public final void cancelInternal(CancellationException cancellationException) {
        deferred.closeOrCancel(cancellationException, true);
        cancelJob(cancellationException);
    }

    @Override
    public final void completeWithValue(Object value) {
        // The value is ignored; completion closes the channel with a null cause.
        deferred.close(null);
    }

    // Installs the close handler, or runs it at once when the channel is already closed.
    public final void registerHandler(CompletionHandler completionHandler) {
        Channel channel = deferred;
        long offset = Channel.CLOSE_HANDLER_OFFSET;
        Unsafe unsafe;
        // Retries the swap from null to the handler while the slot still reads null; once the slot
        // holds anything else, the loop exits so that value can be inspected.
        do {
            unsafe = UnsafeAccess.UNSAFE;
            if (unsafe.compareAndSwapObject(channel, Channel.CLOSE_HANDLER_OFFSET, null, completionHandler)) {
                return;
            }
        } while (unsafe.getObjectVolatile(channel, offset) == null);
        Object current;
        while (true) {
            current = UnsafeAccess.UNSAFE.getObjectVolatile(channel, offset);
            StateMarker closed = ChannelStates.HANDLER_CLOSED;
            if (current != closed) {
                break;
            }
            StateMarker invoked = ChannelStates.HANDLER_INVOKED;
            Unsafe casUnsafe;
            do {
                casUnsafe = UnsafeAccess.UNSAFE;
                // Swapping CLOSED to INVOKED before the call means only one registrant runs its
                // handler with the close cause; a lost swap rereads the slot.
                if (casUnsafe.compareAndSwapObject(channel, Channel.CLOSE_HANDLER_OFFSET, closed, invoked)) {
                    completionHandler.invoke(channel.closeCause());
                    return;
                }
            } while (casUnsafe.getObjectVolatile(channel, offset) == closed);
        }
        // An INVOKED slot means an earlier handler already ran; any other value is a registered
        // handler, which StateErrors.fail reports with the message prefix.
        if (current == ChannelStates.HANDLER_INVOKED) {
            Log2.illegalState("Another handler was already registered and successfully invoked");
            return;
        }
        StateErrors.fail(current, "Another handler is already registered: ");
    }

    @Override
    public final Object awaitOrSuspend(Object fast, Continuation continuation) {
        return deferred.awaitOrSuspend(fast, continuation);
    }

    @Override
    public final void cancelWith(CancellationException cancellationException) {
        if (!isCancelled()) {
            // A null cause is replaced by a JobCancellationException built from
            // cancellationMessage and this job; nothing happens once isCancelled is true.
            if (cancellationException == null) {
                cancellationException = new JobCancellationException(cancellationMessage(), null, this);
            }
            cancelInternal(cancellationException);
        }
    }
}
