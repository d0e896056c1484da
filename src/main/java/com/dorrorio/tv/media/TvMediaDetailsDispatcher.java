/*
 * Selects one of five single-argument behaviours using a byte fixed at construction. The argument
 * is cast to whatever type the chosen target expects.
 */
package com.dorrorio.tv.media;

import app.core.o32;

public final class TvMediaDetailsDispatcher implements o32 {
  /**
   * Read on every invoke; the constructor accepts any byte without checking it.
   */
  public final byte kind;

  public TvMediaDetailsDispatcher(byte kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object page) {
    // Kind 0 restores through the reentry saver from an Integer, and kinds 1 to 3 pass a Long to
    // screen helpers. Any other value, negatives included, falls through to the default, which
    // takes a TvEpisodeItem; for example, kind 7 or -2 behaves like kind 4. An argument of the
    // wrong type for the chosen branch throws ClassCastException.
    switch (kind) {
      case 0: return TvDetailsReentry.Companion.getSaver().restore((Integer) page);
      case 1: return TvMediaDetailsScreenKt$DetailsContent$1$1.onFrameTick((Long) page);
      case 2: return TvMediaDetailsScreenKt$DetailsContent$5$1.onFrameTick((Long) page);
      case 3: return TvMediaDetailsScreenKt$SeasonsAndEpisodes$2$1.ignoreValue((Long) page);
      default: return TvMediaDetailsViewModel$submitEpisodeRating$3.withoutChange((TvEpisodeItem) page);
    }
  }
}
