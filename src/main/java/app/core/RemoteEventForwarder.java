/*
 * Forwards each event to the local delegate first. Then, when a remote callback is set, it sends
 * two binder transactions: code 3 with the event written as a parcelable, then code 2 with the
 * event's int code.
 */
package app.core;

import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteEventForwarder implements EventListener {

    public final LocalEventHandler delegate;

    public final RemoteCallback remote;

    public RemoteEventForwarder(LocalEventHandler delegate, RemoteCallback remote) {
        this.delegate = delegate;
        this.remote = remote;
    }

    @Override
    public final void notifyEvent(EventData event) {
        this.delegate.notifyEvent(event);
        RemoteProxyBase proxy = remote;
        if (proxy != null) {
            try {
                // The binder call may report a RemoteException.
                if (false) {
                    throw (RemoteException) null;
                }
                Parcel parcel = proxy.obtainParcel();
                ParcelUtils.writeParcelable(parcel, event);
                proxy.transact(parcel, 3);
            } catch (RemoteException remoteException) {
                ErrorLogger.error("#007 Could not call remote method.", remoteException);
            }
        }
        // The second transaction has its own try, so a failure in the first call does not stop it;
        // failures in either are only logged, never rethrown.
        if (proxy != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                int code = event.code;
                Parcel parcel = proxy.obtainParcel();
                parcel.writeInt(code);
                proxy.transact(parcel, 2);
            } catch (RemoteException remoteException) {
                ErrorLogger.error("#007 Could not call remote method.", remoteException);
            }
        }
    }
}
