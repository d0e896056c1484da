package com.dorrorio.tv.mylist;

import app.core.AppConfigManager;
import app.core.MediaRepository;
import app.core.TokenManager;
import app.core.au4;

/**
 * Builds a new TvMyListViewModel from three providers, which are held and only resolved when get()
 * runs.
 */
public final class TvMyListViewModel_Factory implements au4 {
  private final au4 mediaRepositoryProvider;

  private final au4 configManagerProvider;

  private final au4 tokenManagerProvider;

  private TvMyListViewModel_Factory(au4 mediaRepositoryProvider,
      au4 configManagerProvider, au4 tokenManagerProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.configManagerProvider = configManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  public static TvMyListViewModel_Factory create(au4 mediaRepositoryProvider,
      au4 configManagerProvider, au4 tokenManagerProvider) {
    return new TvMyListViewModel_Factory(mediaRepositoryProvider, configManagerProvider, tokenManagerProvider);
  }

  /**
   * Builds directly from resolved dependencies, without providers, so the arguments are used as
   * given.
   */
  public static TvMyListViewModel newInstance(MediaRepository mediaRepositoryProvider,
      AppConfigManager configManager, TokenManager tokenManager) {
    return new TvMyListViewModel(mediaRepositoryProvider, configManager, tokenManager);
  }

  @Override
  public TvMyListViewModel get() {
    // Each call resolves all three providers again and builds a fresh view model, so instances are
    // never shared through this factory. The providers are untyped, so swapped providers compile
    // but fail here with ClassCastException.
    return newInstance((MediaRepository)mediaRepositoryProvider.get(), (AppConfigManager)configManagerProvider.get(), (TokenManager)tokenManagerProvider.get());
  }
}
