package com.dorrorio.tv.mylist;

import androidx.compose.ui.res.StringResources_androidKt;
import app.core.a42;
import app.core.fl0;

public final class TvMyListItemRenderer implements a42 {
  @Override
  public final Object invoke(Object p1, Object p2, Object p3) {
      // Arguments must arrive in the order TvCardAction, fl0, Integer, or a cast throws. The
      // label is the action's string, as the screen's option dialog shows it.
      Integer changed = (Integer) p3;
      return StringResources_androidKt.stringResource(((TvCardAction) p1).getLabelRes(), (fl0) p2, 0);
  }
}
