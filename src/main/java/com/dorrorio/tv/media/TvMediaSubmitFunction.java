/*
 * Holds one captured object and a byte that picks how the single argument is handled. Kinds 0 and
 * 1 treat the capture as a Rating and the argument as a TvEpisodeItem. Any other kind treats them
 * as a Map and a ContentClass and returns getVoteCount's result.
 */
package com.dorrorio.tv.media;

import com.dorrorio.domain.model.classify.ContentClass;
import com.dorrorio.domain.model.episode.Rating;

import java.util.Map;

import app.core.o32;

public final class TvMediaSubmitFunction implements o32 {
  public final byte kind;

  /**
   * Its runtime type must suit kind: a Rating for 0 and 1, and a Map otherwise. A mismatch is not
   * caught here and surfaces only at invoke, as ClassCastException.
   */
  public final Object captured;

  /**
   * Parameters come as captured then kind, the reverse of the field order, so callers must pass
   * the object first.
   */
  public TvMediaSubmitFunction(Object captured, byte kind) {
    this.kind = kind;
    this.captured = captured;
  }

  @Override
  public final Object invoke(Object episode) {
    // Kind 0 uses withRating and kind 1 uses withRatingCopy; every other value, for example 2 or
    // -1, takes the classification branch.
    switch (kind) {
      case 0: return TvMediaDetailsViewModel$submitEpisodeRating$3.withRating((Rating) captured, (TvEpisodeItem) episode);
      case 1: return TvMediaDetailsViewModel$submitEpisodeRating$3.withRatingCopy((Rating) captured, (TvEpisodeItem) episode);
      default: return TvMediaDetailsViewModel$submitClassification$2.getVoteCount((Map) captured, (ContentClass) episode);
    }
  }
}
