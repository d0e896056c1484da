/*
 * Exposes an event stream and a state stream from one source.
 */
package app.core;

public interface FlowHolder {
    EventStream getEventFlow();

    StateStream getStateFlow();
}
