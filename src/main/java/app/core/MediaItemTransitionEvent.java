/*
 * Event that calls onMediaItemTransition with the stored item and index on each listener it is
 * invoked on; a listener that is not a MediaItemListener fails the cast.
 */
package app.core;

public final class MediaItemTransitionEvent implements EventInvoker {
    public final MediaItemHolder mediaItem;
    public final int index;

    public MediaItemTransitionEvent(MediaItemHolder mediaItem, int index) {
        this.mediaItem = mediaItem;
        this.index = index;
    }

    @Override
    public final void invoke(Object listener) {
        ((MediaItemListener) listener).onMediaItemTransition(mediaItem, index);
    }
}
