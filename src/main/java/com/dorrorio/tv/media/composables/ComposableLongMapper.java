package com.dorrorio.tv.media.composables;

import app.core.o32;

/**
 * Forwards a {@code Long} to one of two dialog lambda bodies, chosen by {@link #mode}.
 */
public final class ComposableLongMapper implements o32 {
    public final byte mode;

    public ComposableLongMapper(byte mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p0) {
        // Mode 0 goes to the classification dialog; every other mode goes to the episode-details
        // dialog. A non-Long argument throws ClassCastException.
        switch (this.mode) {
            case 0:
                return TvClassificationDialogKt$StepContent$2$1.handleLong((Long) p0);

            default:
                return TvDetailsSectionsKt$TvEpisodeDetailsDialog$1$1.handleLong((Long) p0);
        }
    }
}
