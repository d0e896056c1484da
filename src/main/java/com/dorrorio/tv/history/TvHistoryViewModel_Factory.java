/*
 * Builds TvHistoryViewModel instances on demand. create wraps a provider of the repository, and
 * each get call pulls a repository from it and passes it to newInstance. newInstance can also be
 * called directly with a repository already in hand.
 */
package com.dorrorio.tv.history;

import app.core.HistoryRepository;
import javax.inject.Provider;

public final class TvHistoryViewModel_Factory implements Provider {
  /**
   * Holds the provider rather than its value, so the repository is fetched at get time, not when
   * the factory is created.
   */
  private final Provider historyRepositoryProvider;

  private TvHistoryViewModel_Factory(Provider historyRepositoryProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  @Override
  public TvHistoryViewModel get() {
    // Builds a new view model on every call; the cast throws ClassCastException if the provider
    // yields something other than a HistoryRepository.
    return newInstance((HistoryRepository) historyRepositoryProvider.get());
  }

  public static TvHistoryViewModel_Factory create(Provider historyRepositoryProvider) {
    return new TvHistoryViewModel_Factory(historyRepositoryProvider);
  }

  public static TvHistoryViewModel newInstance(HistoryRepository historyRepository) {
    return new TvHistoryViewModel(historyRepository);
  }
}
