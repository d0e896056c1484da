/*
 * Timeout task for a tracked request. While holding the shared lock, it checks whether the future
 * is already done. If it is not, it records a timeout outcome with the elapsed milliseconds,
 * writes "timeout" to the status and event logs, dispatches the request record marked as failed,
 * and completes the future with false. Holding the lock means other code synchronising on the same
 * object cannot complete the future between the check and the completion.
 */
package app.core;

import android.os.SystemClock;

public final class TimeoutRunnable implements Runnable {
    public final RequestTracker session;
    public final Object lock;
    public final ResponseFuture future;
    public final String requestId;
    public final long startTime;
    public final RequestRecord request;

    public TimeoutRunnable(long j, Object obj, String str, ResponseFuture responseFuture, RequestTracker requestTracker, RequestRecord requestRecord) {
        this.session = requestTracker;
        this.lock = obj;
        this.future = responseFuture;
        this.requestId = str;
        this.startTime = j;
        this.request = requestRecord;
    }

    @Override
    public final void run() {
        RequestTracker tracker = this.session;
        Object obj = this.lock;
        ResponseFuture future = this.future;
        String str = this.requestId;
        long j = this.startTime;
        RequestRecord request = this.request;
        // getClass() here acts as a null check on the tracker before the lock is taken.
        tracker.getClass();
        synchronized (obj) {
            if (!future.delegate.isDone()) {
                Services.clock.getClass();
                // startTime must come from SystemClock.elapsedRealtime. For example, a start at
                // 12000 with the task running at 17250 records 5250 ms.
                tracker.recordOutcome((int) (SystemClock.elapsedRealtime() - j), str, "Timeout.", false);
                tracker.statusLog.record(str, "timeout");
                tracker.eventLog.onEvent(str, "timeout");
                Dispatcher dispatcher = tracker.dispatcher;
                request.setDescription("Timeout");
                request.setSuccess(false);
                dispatcher.dispatch(request.build());
                future.complete(Boolean.FALSE);
            }
        }
    }
}
