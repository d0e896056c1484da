/*
 * Builds a TvMyListViewModel from three providers. create stores the providers, and each get call
 * resolves all three, casts them to MediaRepository, AppConfigManager and TokenManager, and passes
 * them to newInstance, which calls the view model constructor.
 */
package com.dorrorio.tv.mylist;

import app.core.AppConfigManager;
import app.core.MediaRepository;
import app.core.TokenManager;
import javax.inject.Provider;

public final class TvMyListViewModel_Factory implements Provider {
  private final Provider mediaRepositoryProvider;

  private final Provider configManagerProvider;

  private final Provider tokenManagerProvider;

  private TvMyListViewModel_Factory(Provider mediaRepositoryProvider,
      Provider configManagerProvider, Provider tokenManagerProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.configManagerProvider = configManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  public static TvMyListViewModel_Factory create(Provider mediaRepositoryProvider,
      Provider configManagerProvider, Provider tokenManagerProvider) {
    return new TvMyListViewModel_Factory(mediaRepositoryProvider, configManagerProvider, tokenManagerProvider);
  }

  public static TvMyListViewModel newInstance(MediaRepository mediaRepositoryProvider,
      AppConfigManager configManager, TokenManager tokenManager) {
    return new TvMyListViewModel(mediaRepositoryProvider, configManager, tokenManager);
  }

  /**
   * Every provider is asked again on each call and newInstance always uses new, so each get
   * returns a separate view model; a provider yielding the wrong type fails here with a
   * ClassCastException, not at create.
   */
  @Override
  public TvMyListViewModel get() {
    return newInstance((MediaRepository)mediaRepositoryProvider.get(), (AppConfigManager)configManagerProvider.get(), (TokenManager)tokenManagerProvider.get());
  }
}
