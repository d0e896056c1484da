package com.dorrorio.tv.mylist;

import app.core.a42;
import app.core.fl0;

public final class TvMyListItemRenderer implements a42 {
  @Override
  public final Object invoke(Object p1, Object p2, Object p3) {
      // Arguments must arrive in the order TvCardAction, fl0, Integer, or a cast throws.
      return TvMyListScreenKt.actionLabel((TvCardAction) p1,(fl0) p2,(Integer) p3);
  }
}
