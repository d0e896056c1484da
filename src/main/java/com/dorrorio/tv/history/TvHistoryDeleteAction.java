/*
 * Casts the single callback argument to Long and returns what onTick gives back for it.
 */
package com.dorrorio.tv.history;

import app.core.o32;

public final class TvHistoryDeleteAction implements o32 {
  @Override
  public final Object invoke(Object mediaId) {
    // A non-Long argument fails here with ClassCastException before onTick runs.
    return TvHistoryScreenKt$TvHistoryScreen$1$1.onTick((Long) mediaId);
  }
}
