/*
 * Carries two objects and an int, and each constructor fixes which entry point is usable, since
 * each method casts the fields to the types of its own constructor. Built from two playback
 * positions and a reason, invoke calls the MediaItemListener's reason-only callback and then its
 * old, new and reason callback. Built from a task context, a period and an index, execute
 * dispatches the period to the context's target with index + 1 (0 becomes 1) and false.
 */
package app.core;

public final class PositionDiscontinuityNotifier implements ListenerEvent, InvokeObject {
    public final int value;
    public final Object first;
    public final Object second;

    public PositionDiscontinuityNotifier(PlaybackPosition oldPosition, PlaybackPosition newPosition, int reason) {
        this.value = reason;
        this.first = oldPosition;
        this.second = newPosition;
    }

    @Override
    public Object execute() {
        ((LoadStartedEvent) ((TaskContext) this.first).target).dispatch((PeriodInfo) this.second, this.value + 1, false);
        return null;
    }

    @Override
    public void invoke(Object obj) {
        PlaybackPosition oldPosition = (PlaybackPosition) this.first;
        PlaybackPosition newPosition = (PlaybackPosition) this.second;
        MediaItemListener mediaItemListener = (MediaItemListener) obj;
        mediaItemListener.onPositionDiscontinuity(this.value);
        mediaItemListener.onPositionDiscontinuity(oldPosition, newPosition, this.value);
    }

    public PositionDiscontinuityNotifier(TaskContext taskContext, PeriodInfo periodInfo, int index) {
        this.value = index;
        this.first = taskContext;
        this.second = periodInfo;
    }
}
