package app.core;

public final class StateHolder implements StateOwner {
    public final hc4 state;
    public final StateDispatcher dispatcher;

    public StateHolder() {
        hc4 initialState = StateFactory.newState(new DimensionUtils(0L));
        this.state = initialState;
        this.dispatcher = new StateDispatcher();
    }
}
