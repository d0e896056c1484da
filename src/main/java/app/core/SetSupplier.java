/*
 * Builds a new wrapper object around a set each time get is called, with the wrapper class chosen
 * by the kind byte fixed at construction. Each call asks the source for its set again, inside the
 * chosen case, and wraps that result. Kinds 0 to 24 each map to one wrapper class, and any other
 * byte value falls through to DefaultListenerSet. Kinds 2 and 10 also set the new wrapper's
 * enabled field to false before returning it, and the other cases return the wrapper as its
 * constructor leaves it.
 */
package app.core;

import java.util.Set;

public final class SetSupplier implements SetProvider {
    /**
     * Picks the wrapper class in get; values outside 0 to 24, negatives included, do not fail but
     * give a DefaultListenerSet.
     */
    public final byte kind;
    public final SetSource source;

    public SetSupplier(SetSource setSource, byte b) {
        this.kind = b;
        this.source = setSource;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        // setSource.get() is called once per get, in whichever case runs, and its result is cast
        // to Set, so a non-Set value throws ClassCastException.
        SetSource setSource = this.source;
        switch (b) {
            case 0:
                return new UnmodifiableSet((Set) setSource.get());
            case 1:
                return new SynchronizedSet((Set) setSource.get());
            case 2:
                SortedSetWrapper sortedSetWrapper = new SortedSetWrapper((Set) setSource.get());
                // Cases 2 and 10 are the only ones that clear enabled after construction.
                sortedSetWrapper.enabled = false;
                return sortedSetWrapper;
            case 3:
                return new ImpressionListenerSet((Set) setSource.get());
            case 4:
                return new ClickListenerSet((Set) setSource.get());
            case 5:
                return new SelectionState((Set) setSource.get());
            case 6:
                return new AdLoadListenerSet((Set) setSource.get());
            case 7:
                return new AdOpenListenerSet((Set) setSource.get());
            case 8:
                return new AdCloseListenerSet((Set) setSource.get());
            case 9:
                return new PrimaryListener((Set) setSource.get());
            case 10:
                VideoEventListenerSet videoEventListenerSet = new VideoEventListenerSet((Set) setSource.get());
                videoEventListenerSet.enabled = false;
                return videoEventListenerSet;
            case 11:
                return new AppEventListenerSet((Set) setSource.get());
            case 12:
                return new RewardListenerSet((Set) setSource.get());
            case 13:
                return new MetadataListenerSet((Set) setSource.get());
            case 14:
                return new FailureListenerSet((Set) setSource.get());
            case 15:
                return new ExposureListenerSet((Set) setSource.get());
            case 16:
                return new ResumeListenerSet((Set) setSource.get());
            case 17:
                return new ListenerBridge((Set) setSource.get());
            case 18:
                return new SecondaryListener((Set) setSource.get());
            case 19:
                return new PauseListenerSet((Set) setSource.get());
            case 20:
                return new DisplayListenerSet((Set) setSource.get());
            case 21:
                return new RenderListenerSet((Set) setSource.get());
            case 22:
                return new OverlayListenerSet((Set) setSource.get());
            case 23:
                return new PaidEventListenerSet((Set) setSource.get());
            case 24:
                return new LeaveAppListenerSet((Set) setSource.get());
            default:
                // This branch catches every byte not listed above.
                return new DefaultListenerSet((Set) setSource.get());
        }
    }
}
