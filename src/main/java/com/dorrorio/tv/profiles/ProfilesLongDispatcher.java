/*
 * Casts invoke's argument to Long and returns the result of one of six static handlers on the
 * profile dialogs and screens, picked by the byte given at construction.
 */
package com.dorrorio.tv.profiles;

import app.core.o32;

/** Forwards a single Long argument to one of the profile screen lambdas, chosen by kind. */
public final class ProfilesLongDispatcher implements o32 {

    public final byte _kind;

    public ProfilesLongDispatcher(byte kind) {
        this._kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        byte k = this._kind;
        // Anything other than a Long or null throws ClassCastException before any handler runs.
        Long l = (Long) arg;
        switch (k) {
            case 0:
                return TvProfileAvatarDialogKt$TvProfileAvatarDialog$1$1.onDelayComplete(l);
            case 1:
                return TvProfileManagementScreenKt$TvProfileManagementScreen$1$1.onDelayComplete(l);
            case 2:
                return TvProfileSelectionScreenKt$TvProfileSelectionScreen$2$1.noOpTick(l);
            case 3:
                return TvProfilesDialogsKt$TvPinDialog$1$1.onFrameNanos(l);
            case 4:
                return TvProfilesDialogsKt$TvQuietConfirmationDialog$1$1.onFrameNanos(l);
            // Kind 5 and every value outside 0 to 4, negatives included, reach this case.
            default:
                return TvSelectedProfileScreenKt$TvSelectedProfileContent$1$1.onFrame(l);
        }
    }
}
