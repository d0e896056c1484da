/*
 * Starts listening to pending results. The single-outcome constructor first wraps its outcome as a
 * completed result, and start registers a new callback on each result, run inline by
 * InlineExecutor.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public final class SubscriptionStarter implements Startable {
    public final List sources;

    public SubscriptionStarter(Outcome source) {
        this.sources = Collections.singletonList(InsetsControllerBase.completed(source));
    }

    @Override
    public final void start() {
        for (PendingResult pending : (List<PendingResult>) this.sources) {
            ResultCallback callback = new ResultCallback((byte) 18);
            pending.addListener(new ResultCallbackRunner(pending, callback, (byte) 0), InlineExecutor.INSTANCE);
        }
    }

    public SubscriptionStarter(List sources) {
        this.sources = sources;
    }
}
