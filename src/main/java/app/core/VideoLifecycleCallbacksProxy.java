/*
 * Client-side Binder proxy for the video lifecycle callback interface named in the descriptor.
 * Each method sends an argument-free parcel under its own transaction code.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class VideoLifecycleCallbacksProxy extends RemoteProxyBase implements IInterface {
    public VideoLifecycleCallbacksProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks", (byte) 4);
    }

    public final void notifyStart() {
        // The transaction codes are 1 for start, 4 for end and 3 for pause; the remote side must
        // use the same numbers.
        sendRequest(createParcel(), 1);
    }

    public final void notifyEnd() {
        sendRequest(createParcel(), 4);
    }

    public final void notifyPause() {
        sendRequest(createParcel(), 3);
    }
}
