/*
 * Answers binder transactions for a custom rendered ad. Codes 1 and 2 reply with the stored ad
 * unit id and key. Codes 3 to 5 pass a view, an impression or a destroy call on to the renderer.
 * Every handled code writes a no-exception reply and returns true.
 */
package app.core;

import android.os.Parcel;
import android.view.View;

public final class CustomRenderedAdStub extends ApiBase {
   public final CustomRenderer renderer;
   public final String adUnitId;
   public final String adKey;

   public CustomRenderedAdStub(CustomRenderer renderer, String adUnitId, String adKey) {
      super("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
      this.renderer = renderer;
      this.adUnitId = adUnitId;
      this.adKey = adKey;
   }

   @Override
   public final boolean handleTransaction(int code, Parcel data, Parcel reply) {
      switch (code) {
         case 1:
            reply.writeNoException();
            reply.writeString(this.adUnitId);
            return true;
         case 2:
            reply.writeNoException();
            reply.writeString(this.adKey);
            return true;
         case 3:
            // Code 3 reads a strong binder and checks that no data is left. It hands the unwrapped
            // View to the renderer only when the wrapper is non-null, and a null wrapper still
            // gets a no-exception reply.
            WrappedObject wrapper = BinderWrappers.asInterface(data.readStrongBinder());
            ParcelChecks.enforceNoData(data);
            if (wrapper != null) {
               this.renderer.setView((View)BinderWrappers.unwrap(wrapper));
            }

            reply.writeNoException();
            return true;
         case 4:
            this.renderer.recordImpression();
            reply.writeNoException();
            return true;
         case 5:
            this.renderer.destroy();
            reply.writeNoException();
            return true;
         // An unknown code returns false without writing anything to the reply.
         default:
            return false;
      }
   }
}
