package com.dorrorio.tv.history;

import app.core.HistoryRepository;
import app.core.au4;

/**
 * Builds a TvHistoryViewModel on every get call, asking the held provider for the repository each
 * time.
 */
public final class TvHistoryViewModel_Factory implements au4 {
  private final au4 historyRepositoryProvider;

  private TvHistoryViewModel_Factory(au4 historyRepositoryProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  @Override
  public TvHistoryViewModel get() {
    // The cast throws ClassCastException if the provider yields anything other than a
    // HistoryRepository.
    return newInstance((HistoryRepository) historyRepositoryProvider.get());
  }

  public static TvHistoryViewModel_Factory create(au4 historyRepositoryProvider) {
    return new TvHistoryViewModel_Factory(historyRepositoryProvider);
  }

  public static TvHistoryViewModel newInstance(HistoryRepository historyRepository) {
    return new TvHistoryViewModel(historyRepository);
  }
}
