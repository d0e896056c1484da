/*
 * Applies one of three episode updates chosen by a byte. Each update receives the captured boolean
 * and the argument cast to TvEpisodeItem, and its result is returned unchanged.
 */
package com.dorrorio.tv.media;

import app.core.o32;

public final class TvMediaEpisodeWatchedFunction implements o32 {
  public final byte kind;

  /**
   * Passed unchanged to whichever update runs; it is fixed per instance, so each instance always
   * applies the same flag.
   */
  public final boolean flag;

  public TvMediaEpisodeWatchedFunction(byte kind, boolean flag) {
    this.kind = kind;
    this.flag = flag;
  }

  @Override
  public final Object invoke(Object episode) {
    // Kind 0 calls withWatched and kind 1 calls withWatchToggled; every other value, such as 2 or
    // -1, calls withWatchedNegated.
    switch (kind) {
      case 0: return TvMediaDetailsViewModel$toggleEpisodeWatched$3.withWatched(flag, (TvEpisodeItem) episode);
      case 1: return TvMediaDetailsViewModel$toggleEpisodeWatched$3.withWatchToggled(flag, (TvEpisodeItem) episode);
      default: return TvMediaDetailsViewModel$toggleEpisodeWatched$3.withWatchedNegated(flag, (TvEpisodeItem) episode);
    }
  }
}
