/*
 * Binder proxy with one call: sendTypedList writes the list into a parcel from obtainParcel and
 * sends it as transaction code 1, with the binder and descriptor handled by RemoteProxyBase.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class RemoteListProxy extends RemoteProxyBase implements ListService {

    public RemoteListProxy(IBinder remote, String descriptor, byte flags) {
        super(remote, descriptor, flags);
    }

    @Override
    public final void sendTypedList(List list) {
        Parcel parcel = obtainParcel();
        parcel.writeTypedList(list);
        transact(parcel, 1);
    }
}
