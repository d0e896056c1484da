/*
 * Casts its argument to Long and returns whatever
 * TvServersPanesKt$TvSourcesPane$1$1.ignorePlaybackTick returns for it.
 */
package com.dorrorio.tv.servers.composables;

import app.core.o32;

public final class TvSourcesPaneCallback implements o32 {
  @Override
  public final Object invoke(Object obj) {
    return TvServersPanesKt$TvSourcesPane$1$1.ignorePlaybackTick((Long) obj);
  }
}
