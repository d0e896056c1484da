/*
 * Forwards an overlay's activity lifecycle events across a Binder connection to a remote overlay
 * object. Each method takes a fresh Parcel from obtainData, writes its arguments in a fixed order,
 * and sends the Parcel with a transaction code. The code and the argument order together form the
 * contract with the remote side, so both must match what it expects. Most methods hand their data
 * to transactAndRecycle. onSaveInstanceState and isShowing instead read a reply Parcel and recycle
 * it themselves.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class AdOverlayProxy extends RemoteProxyBase implements OverlayListener {
    public AdOverlayProxy(IBinder binder) {
        // The interface descriptor string names the remote interface and is passed to the base
        // class together with the binder.
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlay", (byte) 4);
    }

    @Override
    public final void onDestroy() {
        transactAndRecycle(obtainData(), 7);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, bundle);
        transactAndRecycle(data, 1);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Parcel data = obtainData();
        data.writeInt(requestCode);
        data.writeStringArray(permissions);
        data.writeIntArray(grantResults);
        transactAndRecycle(data, 15);
    }

    @Override
    public final void onStart() {
        transactAndRecycle(obtainData(), 9);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, bundle);
        // The reply begins with an int flag. A nonzero flag means the remote side wrote a Bundle
        // after it, which is read back into the caller's bundle, so the argument is updated in
        // place rather than replaced.
        Parcel reply = transactForReply(data, 6);
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Parcel data = obtainData();
        data.writeInt(requestCode);
        data.writeInt(resultCode);
        ParcelUtils.writeParcelable(data, intent);
        transactAndRecycle(data, 12);
    }

    @Override
    public final void onBackPressed() {
        transactAndRecycle(obtainData(), 14);
    }

    @Override
    public final boolean isShowing() {
        Parcel reply = transactForReply(obtainData(), 11);
        ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
        // A nonzero int in the reply means the overlay is showing, and the reply is recycled
        // before the result is returned.
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public final void onRestart() {
        transactAndRecycle(obtainData(), 2);
    }

    @Override
    public final void onStop() {
        transactAndRecycle(obtainData(), 4);
    }

    @Override
    public final void onResume() {
        transactAndRecycle(obtainData(), 8);
    }

    @Override
    public final void onPause() {
        transactAndRecycle(obtainData(), 5);
    }

    @Override
    public final void onUserLeaveHint() {
        transactAndRecycle(obtainData(), 3);
    }

    @Override
    public final void onDetach() {
        transactAndRecycle(obtainData(), 10);
    }

    @Override
    public final void setWindowToken(IObjectWrapper wrapper) {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, wrapper);
        transactAndRecycle(data, 13);
    }
}
