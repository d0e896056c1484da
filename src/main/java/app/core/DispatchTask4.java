/*
 * Packs one of four deferred actions into a Runnable. Each constructor stores a kind byte plus a
 * payload, a target and an int code, and run() switches on kind to cast those fields back and
 * perform the action. Kind 0 applies a typeface to a text view, and kind 1 forwards an event and
 * bundle to a holder's callback. Kind 2 notifies the listener entries in a set, and any other kind
 * hands an input index to a FutureAggregator.
 */
package app.core;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import app.core.pc3;

// kind selects which of the dispatch actions run() performs.
public final class DispatchTask4 implements Runnable {
    public final byte kind;
    public final Object payload;
    public final int code;
    public final Object target;

    @Override
    public void run() {
        byte b = this.kind;
        Object obj = this.target;
        int keyCode = this.code;
        Object data = this.payload;
        switch (b) {
            case 0:
                TextStyleHelper.applyTypeface((TextView) data, (Typeface) obj, keyCode);
                break;
            case 1:
                ((CallbackHolder) obj).callback.onEvent(keyCode, (Bundle) data);
                break;
            case 2:
                // Iterating a CopyOnWriteArraySet walks a snapshot, so entries added or removed
                // during the callbacks do not disturb this loop.
                Iterator it = ((CopyOnWriteArraySet) data).iterator();
                while (it.hasNext()) {
                    ValueCallback2 callback = (ValueCallback2) obj;
                    ListenerEntry entry = (ListenerEntry) it.next();
                    if (!entry.released) {
                        // A code of -1 marks the entry as pending without recording any flag;
                        // released entries are skipped entirely.
                        if (keyCode != -1) {
                            entry.flags.add(keyCode);
                        }
                        entry.pendingEvent = true;
                        callback.accept(entry.listener);
                    }
                }
                break;
            default:
                ((FutureAggregator) data).handleInputDone(keyCode, (pc3) obj);
                break;
        }
    }

    public DispatchTask4(TextView textView, Typeface typeface, int i) {
        this.kind = (byte) 0;
        this.payload = textView;
        this.target = typeface;
        this.code = i;
    }

    public DispatchTask4(CallbackHolder holder, int i, Bundle bundle) {
        this.kind = (byte) 1;
        this.target = holder;
        this.code = i;
        this.payload = bundle;
    }

    public DispatchTask4(Object payload, int i, Object obj, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.code = i;
        this.target = obj;
    }
}
