/*
 * Groups the state of one named animation: an observable pair fixed at true and false, progress
 * starting at 0, offset at 0 and scale at 1. It also holds a source tag and a target tag named
 * from the given string, so "fade" gives "fade source" and "fade target".
 */
package app.core;

public final class AnimationState {
    public final ObservableState active = StateFactory.stateOf(Boolean.TRUE);
    public final ObservableState inactive = StateFactory.stateOf(Boolean.FALSE);
    public final FloatHolder progress = new FloatHolder(0.0f);
    public final LongHolder offset = new LongHolder(0L);
    public final FloatHolder scale = new FloatHolder(1.0f);
    public final TagHolder sourceTag;
    public final TagHolder targetTag;
    public long startTimeNanos;
    public long endTimeNanos;
    public long pausedAtNanos;
    public long lastUpdateNanos;

    public AnimationState(String str) {
        this.sourceTag = new TagHolder(str.concat(" source"));
        this.targetTag = new TagHolder(str.concat(" target"));
        // Each of the four timestamps starts at -1, which marks it as not yet set.
        this.startTimeNanos = -1;
        this.endTimeNanos = -1;
        this.pausedAtNanos = -1;
        this.lastUpdateNanos = -1;
    }
}
