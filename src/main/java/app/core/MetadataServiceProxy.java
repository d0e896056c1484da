/*
 * Client side of a Binder interface: submit writes the metadata parcelable into a data parcel and
 * sends it as transaction code 1.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class MetadataServiceProxy extends RemoteProxyBase implements RemoteMetadataService {
    @Override
    public final void submit(MetadataParcel metadata) {
        Parcel parcel = obtainData();
        ParcelUtils.writeParcelable(parcel, metadata);
        transact(parcel, 1);
    }

    public MetadataServiceProxy(IBinder binder, String descriptor, byte flags) {
        super(binder, descriptor, flags);
    }
}
