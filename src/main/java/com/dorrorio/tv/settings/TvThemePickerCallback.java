/*
 * Casts its argument to Long and returns the result of
 * TvThemePickerDialogKt$TvThemePickerDialog$2$1.onDelayElapsed for it; a non-Long argument throws
 * ClassCastException.
 */
package com.dorrorio.tv.settings;

import app.core.o32;

public final class TvThemePickerCallback implements o32 { public TvThemePickerCallback() {
  }

  @Override
  public final Object invoke(Object obj) {
    return TvThemePickerDialogKt$TvThemePickerDialog$2$1.onDelayElapsed((Long) obj);
  }
}
