/*
 * Wraps a MethodSpec as an API call. The required features, auto-resolve flag and feature type all
 * come from that spec. execute runs the spec's nested RemoteCall against the client's handle with
 * the result sink. Every failure path ends in the sink's fail method. onResult records the sink in
 * the registry's pending map and attaches a completion listener to its task.
 */
package app.core;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class FeatureCall extends ApiCall {
    public final ResultSink callback;
    public final MethodSpec request;
    public final ColorHolder transport;

    public FeatureCall(int i, MethodSpec methodSpec, ResultSink resultSink, ColorHolder colorHolder) {
        super(i);
        this.callback = resultSink;
        this.request = methodSpec;
        this.transport = colorHolder;
        // Call type 2 cannot be combined with an auto-resolving method; this logs the error and
        // then aborts construction by throwing.
        if (i == 2 && methodSpec.autoResolve) {
            Log2.error("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
            throw null;
        }
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiClient apiClient) {
        return this.request.features;
    }

    @Override
    public final boolean shouldAutoResolve(ApiClient apiClient) {
        return this.request.autoResolve;
    }

    @Override
    public final int getFeatureType(ApiClient apiClient) {
        return this.request.methodKey;
    }

    @Override
    public final void onFailure(Status status) {
        // The getClass call fails at once if transport is null, before the status is converted.
        this.transport.getClass();
        this.callback.fail(MediaTypeKt2.toException(status));
    }

    @Override
    public final void onException(Exception exc) {
        this.callback.fail(exc);
    }

    @Override
    public final void onResult(CallRegistry callRegistry, boolean z) {
        Boolean valueOf = Boolean.valueOf(z);
        Map map = (Map) callRegistry.pending;
        ResultSink resultSink = this.callback;
        // The sink is recorded with the flag before the listener is attached, so the entry already
        // exists when completion is handled.
        map.put(resultSink, valueOf);
        resultSink.task.addListener(new CompletionListener(callRegistry, resultSink));
    }

    @Override
    public final void execute(ApiClient apiClient) throws DeadObjectException {
        ResultSink resultSink = this.callback;
        try {
            MethodSpec methodSpec = this.request;
            ApiHandle handle = apiClient.api;
            ((RemoteCall) ((MethodSpec) methodSpec.delegate).delegate).accept(handle, resultSink);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e) {
            // Any other remote error is turned into a Status and reported through onFailure.
            onFailure(StatusUtils.fromException(e));
        } catch (RuntimeException e) {
            resultSink.fail(e);
        }
    }
}
