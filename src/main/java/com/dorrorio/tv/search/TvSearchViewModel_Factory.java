/*
 * Builds TvSearchViewModel from three javax.inject Providers for the search repository, search
 * history manager and config manager. The private constructor means factories come only from the
 * static create method. Each get call pulls one value from every provider, casts it and passes all
 * three to newInstance.
 */
package com.dorrorio.tv.search;

import app.core.AppConfigManager;
import app.core.SearchHistoryManager;
import app.core.SearchRepository;
import javax.inject.Provider;

public final class TvSearchViewModel_Factory implements Provider {
  private final Provider searchRepositoryProvider;

  private final Provider searchHistoryManagerProvider;

  private final Provider configManagerProvider;

  private TvSearchViewModel_Factory(Provider searchRepositoryProvider,
      Provider searchHistoryManagerProvider, Provider configManagerProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.searchHistoryManagerProvider = searchHistoryManagerProvider;
    this.configManagerProvider = configManagerProvider;
  }

  @Override
  public TvSearchViewModel get() {
    // Values are pulled in constructor order; a provider yielding the wrong type throws
    // ClassCastException here before the view model is built.
    return newInstance((SearchRepository) searchRepositoryProvider.get(), (SearchHistoryManager) searchHistoryManagerProvider.get(), (AppConfigManager) configManagerProvider.get());
  }

  public static TvSearchViewModel_Factory create(Provider searchRepositoryProvider,
      Provider searchHistoryManagerProvider, Provider configManagerProvider) {
    return new TvSearchViewModel_Factory(searchRepositoryProvider, searchHistoryManagerProvider, configManagerProvider);
  }

  public static TvSearchViewModel newInstance(SearchRepository searchRepository,
      SearchHistoryManager searchHistoryManager, AppConfigManager configManager) {
    return new TvSearchViewModel(searchRepository, searchHistoryManager, configManager);
  }
}
