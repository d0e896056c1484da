/*
 * Receives player callbacks and forwards each one to the collaborator held in a matching field;
 * several callbacks do nothing. Seeking, buffering, playing and stopping are reported to the
 * PlayerStateReporter. Its phaseReported flag is checked and set under a lock on that reporter, so
 * STARTED goes out at most once while the flag stays set, and stopPlayback sets the flag too.
 * Error codes and messages become EventData and pass through sendEvent to the EventSink.
 */
package app.core;

public class PlayerEventListener extends PlayerEventCallback {
    public final UnmodifiableSet bufferReporter;
    public final EndStateTracker endState;
    public final PlaybackReporter errorReporter;
    public final EventSink eventSender;
    public final SelectionState flagState;
    public final PlayerStateReporter loadingReporter;
    public final MessageLogger playbackController;
    public final PrimaryListener retryHandler;
    public final SortedSetWrapper stateReporter;
    public final LoadingTracker trackReporter;

    public PlayerEventListener(UnmodifiableSet bufferReporter, EndStateTracker endState, SortedSetWrapper stateReporter, LoadingTracker trackReporter, SelectionState flagState, MessageLogger playbackController, PrimaryListener retryHandler, PlayerStateReporter loadingReporter, PlaybackReporter errorReporter, EventSink eventSender) {
        this.bufferReporter = bufferReporter;
        this.endState = endState;
        this.stateReporter = stateReporter;
        this.trackReporter = trackReporter;
        this.flagState = flagState;
        this.playbackController = playbackController;
        this.retryHandler = retryHandler;
        this.loadingReporter = loadingReporter;
        this.errorReporter = errorReporter;
        this.eventSender = eventSender;
    }

    /**
     * Track changes, video-size changes, idle and start are empty but not final, so a subclass can
     * react to them; the empty final callbacks below cannot be overridden.
     */
    @Override
    public void onTrackChanged(TrackInfo trackInfo) {
    }

    @Override
    public void onVideoSize(VideoSizeInfo videoSizeInfo) {
    }

    @Override
    public final void onSeeking() {
        this.loadingReporter.reportState(PlayerStatus.SEEKING);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onBuffering() {
        this.loadingReporter.reportState(PlayerStatus.BUFFERING);
    }

    @Override
    public final void onPlaying() {
        PlayerStateReporter reporter = this.loadingReporter;
        // The lock makes the check-then-set of phaseReported atomic against other onPlaying or
        // stopPlayback calls on the same reporter.
        synchronized (reporter) {
            // The start phase is reported only once
            if (!reporter.phaseReported) {
                reporter.reportState(PlayerPhase.STARTED);
                reporter.phaseReported = true;
            }
            // PLAYING is reported on every call, after STARTED on the first one.
            reporter.reportState(PlayerStatus.PLAYING);
        }
    }

    @Override
    public void onEnded() {
        this.stateReporter.finish();
        this.errorReporter.reportPlayback(PlayerStatus.ENDED);
    }

    @Override
    public final void onProgress(int i) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public final void onSubtitle(int i, String str) {
    }

    @Override
    public final void onMetadata(MetadataEntry metadataEntry, String str) {
    }

    @Override
    public final void reportErrorCode(int i) {
        // A bare code becomes EventData with an empty message and the type "undefined"; code 42
        // gives EventData(42, "", "undefined", null, null).
        sendEvent(new EventData(i, "", "undefined", null, null));
    }

    @Override
    public final void reportErrorMessage(String str) {
        // The message-only counterpart of reportErrorCode uses code 0.
        sendEvent(new EventData(0, str, "undefined", null, null));
    }

    @Override
    public final void logEvent(String str, String str2) {
        this.playbackController.log(str, str2);
    }

    @Override
    public final void setPlaybackState() {
        this.retryHandler.setState(4);
    }

    @Override
    public final void hideLoading() {
        this.trackReporter.hide();
    }

    @Override
    public void stopPlayback() {
        PlayerStateReporter reporter = this.loadingReporter;
        synchronized (reporter) {
            reporter.reportState(PlayerPhase.STOPPED);
            // Setting the flag after STOPPED means a later onPlaying skips STARTED and reports
            // only PLAYING.
            reporter.phaseReported = true;
        }
    }

    @Override
    public final void releaseResources() {
        this.bufferReporter.release();
        this.endState.reset();
    }

    @Override
    public final void onEventSent(EventData eventData) {
    }

    @Override
    public final void onPaused() {
        this.retryHandler.pause();
        // The retry handler is paused before PAUSED is reported, through the same reporter that
        // onEnded uses for ENDED.
        this.errorReporter.reportPlayback(PlayerPhase.PAUSED);
    }

    @Override
    public final void sendEvent(EventData eventData) {
        // Every outgoing event, including both error paths above, is wrapped by EventDataFactory
        // with the value 8 before it reaches the sink.
        this.eventSender.send(EventDataFactory.wrap(8, eventData));
    }

    @Override
    public final void onRetry() {
        this.flagState.retry();
    }
}
