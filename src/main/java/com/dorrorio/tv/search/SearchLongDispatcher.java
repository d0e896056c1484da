package com.dorrorio.tv.search;

import app.core.o32;

/** Forwards a single Long argument to one of the two search screen lambda handlers. */
public final class SearchLongDispatcher implements o32 {

    public final byte variant;

    /** @param variant 0 selects the primary handler; any other value the secondary one. */
    public SearchLongDispatcher(byte variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        Object v = arg;
        // A non-Long argument throws ClassCastException before either handler runs; null passes
        // the cast.
        Long timestamp = (Long) v;
        // Negative variants also count as nonzero.
        return variant == 0
            ? TvSearchScreenKt$TvSearchScreen$1$1.handlePrimary(timestamp)
            : TvSearchScreenKt$TvSearchScreen$1$1.handleSecondary(timestamp);
    }
}
