/*
 * Mutable audio routing state bound to a fixed FrameInfo route. New states start with
 * RoutePolicy.DEFAULT, priority 0, selectedId -1 and no device. The copy constructor copies every
 * field, and the copy shares the same AudioDeviceInfo reference as the original.
 */
package app.core;

import android.media.AudioDeviceInfo;

public final class AudioRouteState {
    public final FrameInfo route;
    public RoutePolicy policy;
    public AudioDeviceInfo device;
    public int priority;
    public int selectedId;

    public AudioRouteState(FrameInfo route) {
        this.route = route;
        this.policy = RoutePolicy.DEFAULT;
        this.priority = 0;
        this.selectedId = -1;
    }

    public AudioRouteState(AudioRouteState original) {
        this.route = original.route;
        this.policy = original.policy;
        this.device = original.device;
        this.priority = original.priority;
        this.selectedId = original.selectedId;
    }
}
