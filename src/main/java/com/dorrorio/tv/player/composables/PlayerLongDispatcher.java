/*
 * Casts invoke's argument to Long and returns the result of one of four static panel handlers,
 * chosen by the byte fixed at construction.
 */
package com.dorrorio.tv.player.composables;

import app.core.o32;

/** Forwards a single Long argument to one of the player panel lambdas, chosen by kind. */
public final class PlayerLongDispatcher implements o32 {

    public final byte _kind;

    public PlayerLongDispatcher(byte kind) {
        this._kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        byte k = this._kind;
        Long timestamp = (Long) arg;
        switch (k) {
            case 0:
                return TvPlayerEpisodesPanelKt$TvPlayerEpisodesPanel$2$1.acceptLong(timestamp);
            case 1:
                return TvPlayerPanelKt$TvPlayerPanel$3$1.ignoreLong(timestamp);
            case 2:
                return TvPlayerServersPanelKt$TvPlayerServersPanel$1$1.onFrameNanos(timestamp);
            // Kinds 0 to 2 map to their own cases; 3 and every other value, negatives included,
            // land here.
            default:
                return TvPlayerServersPanelKt$TvPlayerServersPanel$3$1.onTimestamp(timestamp);
        }
    }
}
