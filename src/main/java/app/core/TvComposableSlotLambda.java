/*
 * A two-argument callback that calls one of six TV composables chosen by kind. Every branch passes
 * the stored key, modifier, index and changed values, followed by the compose context and Integer
 * given to invoke.
 */
package app.core;

import com.dorrorio.tv.auth.composables.TvAuthControlsKt;
import com.dorrorio.tv.home.composables.TvCustomBannerRowKt;
import com.dorrorio.tv.media.composables.TvDetailsSectionsKt;
import com.dorrorio.tv.profile.composables.TvProfileSectionsKt;

public final class TvComposableSlotLambda implements BiCallback {
   /**
    * 0 is the auth form, 1 the auth header, 2 the banner artwork, 3 the details header and 4 the
    * profile backdrop; any other value falls to the profile avatar.
    */
   public final byte kind;
   public final String key;
   public final ScreenModifier state;
   public final int index;
   public final int changed;

   public TvComposableSlotLambda(String key, ScreenModifier state, int index, int changed, byte kind) {
      super();
      this.kind = kind;
      this.key = key;
      this.state = state;
      this.index = index;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      switch (this.kind) {
         case 0:
            // Casting p1 and p2 throws ClassCastException if the caller passes anything other than
            // a ComposeContext and an Integer.
            return TvAuthControlsKt.authFormContent(key, state, index, changed, (ComposeContext)p1, (Integer)p2);
         case 1:
            return TvAuthControlsKt.authHeaderContent(key, state, index, changed, (ComposeContext)p1, (Integer)p2);
         case 2:
            return TvCustomBannerRowKt.bannerArtworkContent(key, state, index, changed, (ComposeContext)p1, (Integer)p2);
         case 3:
            return TvDetailsSectionsKt.detailsHeaderSection(key, state, index, changed, (ComposeContext)p1, (Integer)p2);
         case 4:
            return TvProfileSectionsKt.profileBackdropUpdate(key, state, index, changed, (ComposeContext)p1, (Integer)p2);
         default:
            return TvProfileSectionsKt.profileAvatarUpdate(key, state, index, changed, (ComposeContext)p1, (Integer)p2);
      }
   }
}
