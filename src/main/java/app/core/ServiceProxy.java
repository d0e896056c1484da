/*
 * Binder proxy whose notifyRemote sends an obtained parcel to the remote side as transaction code
 * 1.
 */
package app.core;

import android.os.IBinder;

public final class ServiceProxy extends RemoteProxyBase implements ServiceCallback {
    @Override
    public final void notifyRemote() {
        transact(obtainParcel(), 1);
    }

    public ServiceProxy(IBinder binder, String descriptor, byte b) {
        super(binder, descriptor, b);
    }
}
