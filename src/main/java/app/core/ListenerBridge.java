/*
 * Turns each listener callback into an event and dispatches it through the parent dispatcher built
 * from the given set. Value, pair and text callbacks carry their strings in the event.
 */
package app.core;

import java.util.Set;

public final class ListenerBridge extends ListenerDispatcher implements SetListener {
    public ListenerBridge(Set set) {
        super(set);
    }

    @Override
    public final void onStart() {
        dispatch(StatusEvent.STARTED);
    }

    @Override
    public final void onStop() {
        dispatch(ActionEvent.STOPPED);
    }

    @Override
    public final void onValue(String str) {
        dispatch(new ValueEvent(str, (byte) 3));
    }

    @Override
    public final void onPair(String str, String str2) {
        dispatch(new PairEvent(str, str2, (byte) 2));
    }

    @Override
    public final void onText(String str) {
        dispatch(new TextEvent(str, (byte) 4));
    }

    @Override
    public final void onReset(String str) {
        // The reset string is not passed on; the dispatched event carries only its fixed code.
        dispatch(new ActionEvent((byte) 10));
    }
}
