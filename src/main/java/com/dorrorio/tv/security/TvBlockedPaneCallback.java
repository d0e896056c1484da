package com.dorrorio.tv.security;

import app.core.o32;

/**
 * Shared callback for the blocked panes; {@code id} selects which pane's handler is called.
 */
public final class TvBlockedPaneCallback implements o32 {
    public final byte id;
    public TvBlockedPaneCallback(byte b) {
        this.id = b;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only id 0 reaches the DNS pane handler; every other byte value falls through to the
        // security-gate handler.
        switch (id) {
            case 0:
                // obj must be a Long; any other type throws ClassCastException before either
                // handler runs.
                return TvDnsProtectionLayerKt$TvDnsBlockedPane$1$1.noOpLongCallback((Long) obj);
            default:
                return TvSecurityGateKt$TvSecurityBlockedPane$1$1.ignoreDelay((Long) obj);
        }
    }
}
