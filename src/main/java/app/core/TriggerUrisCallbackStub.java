/*
 * Receives trigger URI lists over a Binder interface and hands them to a waiting thread through a
 * shared AtomicReference. That reference is both the result holder and the monitor that gets
 * notified.
 */
package app.core;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TriggerUrisCallbackStub extends BinderStub implements TriggerUrisCallback {
    public final AtomicReference result;

    public TriggerUrisCallbackStub(MeasurementService service, AtomicReference atomicReference) {
        super("com.google.android.gms.measurement.internal.ITriggerUrisCallback");
        this.result = atomicReference;
    }

    @Override // app.core.BinderStub
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        // Only transaction code 2 is handled; any other code returns false, marking it as not
        // handled here.
        if (i != 2) {
            return false;
        }
        ArrayList createTypedArrayList = parcel.createTypedArrayList(TriggerUri.CREATOR);
        // The parcel is checked for being fully read before the list is passed on to the callback.
        ParcelReader.checkFullyRead(parcel);
        onTriggerUris(createTypedArrayList);
        return true;
    }

    @Override // app.core.TriggerUrisCallback
    public final void onTriggerUris(List list) {
        AtomicReference atomicReference = this.result;
        // Setting the value and notifying under the reference's own monitor lets a thread waiting
        // on that same object wake and read the list.
        synchronized (atomicReference) {
            atomicReference.set(list);
            atomicReference.notifyAll();
        }
    }
}
