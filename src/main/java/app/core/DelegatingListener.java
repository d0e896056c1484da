/*
 * Forwards every callback to the primary listener. Completion and failure also dispatch a fixed
 * event to the secondary sink, and they do so only after the primary listener has run.
 */
package app.core;

public final class DelegatingListener implements EventListener {
    public final PrimaryListener delegate;
    public final SecondaryListener eventSink;

    public DelegatingListener(PrimaryListener primaryListener, SecondaryListener secondaryListener) {
        this.delegate = primaryListener;
        this.eventSink = secondaryListener;
    }

    @Override
    public final void onOpened() {
        this.delegate.onOpened();
    }

    @Override
    public final void onClosed() {
        this.delegate.onClosed();
    }

    @Override
    public final void onPaused() {
        this.delegate.onPaused();
    }

    @Override
    public final void onCompleted() {
        this.delegate.onCompleted();
        // This runs after the delegate returns, so if the delegate throws, no COMPLETED event
        // reaches the sink.
        this.eventSink.dispatch(StatusEvent.COMPLETED);
    }

    @Override
    public final void onFailed(int i) {
        this.delegate.onFailed(i);
        // Only the delegate receives the failure code; the sink gets a fixed FAILED event that
        // does not carry it.
        this.eventSink.dispatch(ActionEvent.FAILED);
    }

    @Override
    public final void onResumed() {
        this.delegate.onResumed();
    }

    @Override
    public final void onShown() {
        this.delegate.onShown();
    }

    @Override
    public final void onClicked() {
        this.delegate.onClicked();
    }

    @Override
    public final void onStarted() {
        this.delegate.onStarted();
    }

    @Override
    public final void onStopped() {
        this.delegate.onStopped();
    }

    @Override
    public final void onDismissed() {
        this.delegate.onDismissed();
    }
}
