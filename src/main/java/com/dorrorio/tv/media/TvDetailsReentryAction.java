/*
 * Casts its two arguments to kc5 and TvDetailsReentry and returns what the companion saver's save
 * produces for them.
 */
package com.dorrorio.tv.media;

import app.core.kc5;
import app.core.z32;

public final class TvDetailsReentryAction implements z32 {
  @Override
  public final Object invoke(Object state, Object reentry) {
    // The saver is fetched from the companion on each call; arguments of any other type throw
    // ClassCastException.
    return TvDetailsReentry.Companion.getSaver().save((kc5) state, (TvDetailsReentry) reentry);
  }
}
