/*
 * Captures every value, callback and focus object that TvMediaDetailsScreenKt.detailsContent
 * needs. When called with two arguments, it forwards them all to that function. The constructor
 * fills the fields once, and invoke adds only the per-call pair, cast to fl0 and Integer. Nothing
 * is computed here, so all behaviour lives in detailsContent.
 */
package com.dorrorio.tv.media;

import app.core.Media;
import app.core.a42;
import app.core.c10;
import app.core.fl0;
import app.core.l32;
import app.core.mu3;
import app.core.o32;
import app.core.oy1;
import app.core.pt5;
import app.core.yd5;
import app.core.z32;

public final class TvMediaDetailsContentFunction implements z32 {
  /**
   * Every captured field is public and final, so each invoke passes the same set of values; only
   * the two call arguments vary.
   */
  public final yd5 contentState;

  /**
   * One of four boolean captures (with isFavorite, showSeasons and canRate) passed by position, so
   * their relative order at the call below matters.
   */
  public final boolean isLoading;

  public final TvMediaDetailsUiState.Success successState;

  public final String mediaId;

  public final a42 scrollState;

  public final l32 onBack;

  public final l32 onPlay;

  public final l32 onSelectSeason;

  public final o32 onEpisodeClick;

  public final boolean isFavorite;

  public final Media sortOrder;

  public final o32 onSortChange;

  public final boolean showSeasons;

  public final oy1 seasons;

  public final boolean canRate;

  public final Integer selectedSeason;

  public final String errorMessage;

  public final z32 onEpisodeRated;

  public final oy1 onDismiss;

  public final c10 theme;

  public final o32 onClassify;

  public final l32 onWatchedToggle;

  public final l32 onDownload;

  public final o32 onSeasonSelect;

  public final z32 onEpisodeWatchedToggle;

  public final z32 onRatingSubmit;

  public final pt5 listState;

  public final int columnCount;

  public final oy1 onRefresh;

  public final TvDetailsReentry reentry;

  /**
   * The six focus values share one type and differ only by position, so they must reach
   * detailsContent in this first-to-sixth order.
   */
  public final mu3 firstFocus;

  public final mu3 secondFocus;

  public final mu3 thirdFocus;

  public final mu3 fourthFocus;

  public final mu3 fifthFocus;

  public final mu3 sixthFocus;

  /**
   * Takes thirty-six values and stores each as given in the field of the same name, with no null
   * checks.
   */
  public TvMediaDetailsContentFunction(yd5 contentState, boolean isLoading,
      TvMediaDetailsUiState.Success successState, String mediaId, a42 scrollState,
      l32 onBack, l32 onPlay, l32 onSelectSeason,
      o32 onEpisodeClick, boolean isFavorite, Media sortOrder,
      o32 onSortChange, boolean showSeasons, oy1 seasons, boolean canRate,
      Integer selectedSeason, String errorMessage, z32 onEpisodeRated,
      oy1 onDismiss, c10 theme, o32 onClassify,
      l32 onWatchedToggle, l32 onDownload,
      o32 onSeasonSelect, z32 onEpisodeWatchedToggle,
      z32 onRatingSubmit, mu3 listState, int columnCount,
      oy1 onRefresh, TvDetailsReentry reentry, mu3 firstFocus,
      mu3 secondFocus, mu3 thirdFocus,
      mu3 fourthFocus, mu3 fifthFocus,
      mu3 sixthFocus) {
    this.contentState = contentState;
    this.isLoading = isLoading;
    this.successState = successState;
    this.mediaId = mediaId;
    this.scrollState = scrollState;
    this.onBack = onBack;
    this.onPlay = onPlay;
    this.onSelectSeason = onSelectSeason;
    this.onEpisodeClick = onEpisodeClick;
    this.isFavorite = isFavorite;
    this.sortOrder = sortOrder;
    this.onSortChange = onSortChange;
    this.showSeasons = showSeasons;
    this.seasons = seasons;
    this.canRate = canRate;
    this.selectedSeason = selectedSeason;
    this.errorMessage = errorMessage;
    this.onEpisodeRated = onEpisodeRated;
    this.onDismiss = onDismiss;
    this.theme = theme;
    this.onClassify = onClassify;
    this.onWatchedToggle = onWatchedToggle;
    this.onDownload = onDownload;
    this.onSeasonSelect = onSeasonSelect;
    this.onEpisodeWatchedToggle = onEpisodeWatchedToggle;
    this.onRatingSubmit = onRatingSubmit;
    this.listState = listState;
    this.columnCount = columnCount;
    this.onRefresh = onRefresh;
    this.reentry = reentry;
    this.firstFocus = firstFocus;
    this.secondFocus = secondFocus;
    this.thirdFocus = thirdFocus;
    this.fourthFocus = fourthFocus;
    this.fifthFocus = fifthFocus;
    this.sixthFocus = sixthFocus;
  }

  @Override
  public final Object invoke(Object composer, Object flags) {
    // Passes the thirty-six fields in declaration order, then composer cast to fl0 and flags cast
    // to Integer, and returns detailsContent's result. Many neighbouring arguments share a type:
    // the six focus values, several l32, o32 and z32 callbacks, and the booleans. A transposition
    // among them would still compile but would wire the wrong value, so this order must track
    // detailsContent's parameter list exactly.
    return TvMediaDetailsScreenKt.detailsContent(contentState, isLoading, successState, mediaId, scrollState, onBack, onPlay, onSelectSeason, onEpisodeClick, isFavorite, sortOrder, onSortChange, showSeasons, seasons, canRate, selectedSeason, errorMessage, onEpisodeRated, onDismiss, theme, onClassify, onWatchedToggle, onDownload, onSeasonSelect, onEpisodeWatchedToggle, onRatingSubmit, listState, columnCount, onRefresh, reentry, firstFocus, secondFocus, thirdFocus, fourthFocus, fifthFocus, sixthFocus, (fl0) composer, (Integer) flags);
  }
}
