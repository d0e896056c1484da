/*
 * Captures a JSON snapshot of request data at construction and serves signals as already-completed
 * futures. When the USE_EMPTY_SIGNAL flag is on it returns a shared empty result, otherwise a task
 * bound to this provider.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

public final class SignalProvider implements SignalSource {
    public final JSONObject signalJson;

    public SignalProvider(Context context) {
        this.signalJson = PlayerWebState.toJson(context, AdRequestBuilder.build());
    }

    @Override
    public final ListenableFuture getSignalFuture() {
        if (((Boolean) AdsGlobals.INSTANCE.flagStore.get(AdConfig.USE_EMPTY_SIGNAL)).booleanValue()) {
            return Futures.immediateFuture(SignalResult.INSTANCE);
        }
        return Futures.immediateFuture(new SignalTask(this, (byte) 3));
    }

    @Override
    public final int getSignalVersion() {
        return 46;
    }
}
