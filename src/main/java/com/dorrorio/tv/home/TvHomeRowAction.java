/*
 * Casts a two-argument callback's inputs to an Integer row index and a TvHomeRow, and returns
 * TvHomeScreenKt.rowKey for that pair.
 */
package com.dorrorio.tv.home;

import app.core.z32;

public final class TvHomeRowAction implements z32 {
  @Override
  public final Object invoke(Object rowIndex, Object item) {
    return TvHomeScreenKt.rowKey((Integer) rowIndex, (TvHomeRow) item);
  }
}
