/*
 * Receives load events for one key, resolves the reported media period through the manager, and
 * sends the events on to the manager's listeners, scoped to the resolved period. Two dispatchers
 * are kept, one for load events and one for download events, and both are built over the manager's
 * own listener lists, so listeners added there are reached. Each callback runs updateTarget first,
 * which may replace the dispatchers or drop the event, then releaseTimestamps, and then dispatches
 * on the load dispatcher.
 */
package app.core;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistration implements LoadEventListener, LoadEventSink {
    public final MultiListenerManager manager;
    public final Object key;
    public EventDispatcher2 loadListener;
    public EventDispatcherB downloadListener;

    public ListenerRegistration(MultiListenerManager manager, Object key) {
        this.manager = manager;
        EventDispatcher2 eventDispatcher = manager.loadDispatcher;
        // Both dispatchers start with no media period; updateTarget replaces them once a period
        // resolves.
        loadListener= new EventDispatcher2((byte) 17, (CopyOnWriteArrayList)eventDispatcher.listeners, null, false);
        EventDispatcherB eventDispatcherB = manager.downloadDispatcher;
        downloadListener = new EventDispatcherB((CopyOnWriteArrayList) eventDispatcherB.listeners, null, (byte) 16);
        this.key = key;
    }



    public final void releaseTimestamps(LoadEventInfo loadEventInfo, MediaPeriodId mediaPeriodId) {
        // The start time and the end time of the load both pass through resolveMediaTime with this
        // key.
        long startTime = loadEventInfo.startTimeMs;
        MultiListenerManager manager = this.manager;
        Object key = this.key;
        manager.resolveMediaTime(startTime, key);
        manager.resolveMediaTime(loadEventInfo.endTimeMs, key);
    }

    public final boolean updateTarget(MediaPeriodId mediaPeriodId) {
        Object key = this.key;
        MultiListenerManager manager = this.manager;
        MediaPeriodId resolvedPeriodId = null;
        // A null period stays null and still counts as a valid target; a non-null period that the
        // manager cannot resolve returns false, and the caller then skips the event.
        if (mediaPeriodId != null) {
            resolvedPeriodId = manager.resolvePeriodId(key, mediaPeriodId);
            if (resolvedPeriodId == null) {
                return false;
            }
        }
        // The window index for the key is resolved on every call, whichever way the period
        // resolved.
        manager.resolveWindowIndex(key);
        // Dispatchers are rebuilt only when the resolved period differs; Objects.equals treats two
        // nulls as equal. The new dispatchers reuse the manager's listener lists rather than
        // copies.
        if (!Objects.equals((MediaPeriodId) this.loadListener.mediaPeriodId, resolvedPeriodId)) {
            EventDispatcher2 eventDispatcher = manager.loadDispatcher;
            this.loadListener = new EventDispatcher2((byte) 17, (CopyOnWriteArrayList)eventDispatcher.listeners, resolvedPeriodId, false);
        }
        if (!Objects.equals((MediaPeriodId) downloadListener.mediaPeriodId, resolvedPeriodId)) {
            EventDispatcherB eventDispatcherB = manager.downloadDispatcher;
            downloadListener = new EventDispatcherB((CopyOnWriteArrayList)eventDispatcherB.listeners, resolvedPeriodId, (byte) 16);
        }
        return true;
    }

    @Override
    public final void onLoadCanceled(int windowIndex, MediaPeriodId periodId, MediaLoadData loadData, LoadEventInfo loadEventInfo, int cancelMode) {
        if (this.updateTarget(periodId)) {
            // The listener is read after updateTarget, so the event goes to the dispatcher for the
            // period just resolved.
            EventDispatcher2 listener = this.loadListener;
            this.releaseTimestamps(loadEventInfo, periodId);
            listener.dispatch(new LoadCanceledEvent(listener, loadData, loadEventInfo, cancelMode));
        }
    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaPeriodId periodId, MediaLoadData loadData, LoadEventInfo loadEventInfo) {
        if (this.updateTarget(periodId)) {
            EventDispatcher2 listener = this.loadListener;
            this.releaseTimestamps(loadEventInfo, periodId);
            listener.dispatch(new LoadCompletedEvent(listener, loadData, loadEventInfo));
        }
    }

    @Override
    public final void onLoadError(int windowIndex, MediaPeriodId periodId, MediaLoadData loadData, LoadEventInfo loadEventInfo, IOException error, boolean wasCanceled) {
        if (this.updateTarget(periodId)) {
            EventDispatcher2 listener = this.loadListener;
            this.releaseTimestamps(loadEventInfo, periodId);
            // Error events also carry the IOException and whether the load was canceled.
            listener.dispatch(new ErrorEvent((byte) 14, listener, loadData, loadEventInfo, error, wasCanceled));
        }
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaPeriodId periodId, MediaLoadData loadData, LoadEventInfo loadEventInfo) {
        if (this.updateTarget(periodId)) {
            EventDispatcher2 listener = this.loadListener;
            this.releaseTimestamps(loadEventInfo, periodId);
            listener.dispatch(new LoadStartedEvent(listener, loadData, loadEventInfo, (byte) 28));
        }
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadEventInfo) {
        if (this.updateTarget(periodId)) {
            EventDispatcher2 listener = this.loadListener;
            this.releaseTimestamps(loadEventInfo, periodId);
            // Upstream-discarded events have no load data, so the dispatched object is built from
            // the listener and the load info alone.
            listener.dispatch(new EventDispatcherB((byte) 17, listener, loadEventInfo, false));
        }
    }
}
