package com.dorrorio.tv.search;

import app.core.AppConfigManager;
import app.core.SearchHistoryManager;
import app.core.SearchRepository;
import app.core.au4;

public final class TvSearchViewModel_Factory implements au4 {
  private final au4 searchRepositoryProvider;

  private final au4 searchHistoryManagerProvider;

  private final au4 configManagerProvider;

  private TvSearchViewModel_Factory(au4 searchRepositoryProvider,
      au4 searchHistoryManagerProvider, au4 configManagerProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.searchHistoryManagerProvider = searchHistoryManagerProvider;
    this.configManagerProvider = configManagerProvider;
  }

  @Override
  public TvSearchViewModel get() {
    // Each call asks all three providers again and returns a new view model. The casts follow the
    // constructor's parameter order, so a provider of the wrong type fails here with
    // ClassCastException.
    return newInstance((SearchRepository) searchRepositoryProvider.get(), (SearchHistoryManager) searchHistoryManagerProvider.get(), (AppConfigManager) configManagerProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get runs.
   */
  public static TvSearchViewModel_Factory create(au4 searchRepositoryProvider,
      au4 searchHistoryManagerProvider, au4 configManagerProvider) {
    return new TvSearchViewModel_Factory(searchRepositoryProvider, searchHistoryManagerProvider, configManagerProvider);
  }

  public static TvSearchViewModel newInstance(SearchRepository searchRepository,
      SearchHistoryManager searchHistoryManager, AppConfigManager configManager) {
    return new TvSearchViewModel(searchRepository, searchHistoryManager, configManager);
  }
}
