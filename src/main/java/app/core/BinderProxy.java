/*
 * Client-side CallbackService proxy over the IBinder held by RemoteProxyBase. Each method obtains
 * a request Parcel, writes the Bundle into it and sends it. sendCallbackA uses code 2 and
 * sendCallbackB uses code 1.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class BinderProxy extends RemoteProxyBase implements CallbackService {
    @Override
    public final void sendCallbackA(Bundle callback) {
        Parcel data = obtainRequest();

        ParcelUtils.writeParcelable(data, callback);

        sendRequest(data, 2);
    }
    @Override
    public final void sendCallbackB(Bundle callback) {
        Parcel data = obtainRequest();

        ParcelUtils.writeParcelable(data, callback);

        sendRequest(data, 1);
    }
    public BinderProxy(IBinder iBinder, String serviceName, byte bypassInterceptor) {
        super(iBinder, serviceName, bypassInterceptor);
    }
}
