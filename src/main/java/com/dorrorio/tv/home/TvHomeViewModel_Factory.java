/*
 * Builds TvHomeViewModel instances from four providers: media repository, app config manager,
 * history repository and token manager. create only stores the providers. get asks each one for a
 * value and hands the four to newInstance, which calls the constructor in that same order.
 */
package com.dorrorio.tv.home;

import app.core.AppConfigManager;
import app.core.HistoryRepository;
import app.core.MediaRepository;
import app.core.TokenManager;
import javax.inject.Provider;

public final class TvHomeViewModel_Factory implements Provider {
  /**
   * Providers are held instead of their values, so each dependency is fetched when get runs, not
   * when the factory is built.
   */
  private final Provider mediaRepositoryProvider;

  private final Provider appConfigManagerProvider;

  private final Provider historyRepositoryProvider;

  private final Provider tokenManagerProvider;

  private TvHomeViewModel_Factory(Provider mediaRepositoryProvider,
      Provider appConfigManagerProvider, Provider historyRepositoryProvider,
      Provider tokenManagerProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public TvHomeViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in parameter order on
    // every call; if one throws, the later ones are never asked. A value of the wrong type fails
    // its cast with ClassCastException before the constructor runs.
    return newInstance((MediaRepository) mediaRepositoryProvider.get(), (AppConfigManager) appConfigManagerProvider.get(), (HistoryRepository) historyRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get());
  }

  public static TvHomeViewModel_Factory create(Provider mediaRepositoryProvider,
      Provider appConfigManagerProvider, Provider historyRepositoryProvider,
      Provider tokenManagerProvider) {
    return new TvHomeViewModel_Factory(mediaRepositoryProvider, appConfigManagerProvider, historyRepositoryProvider, tokenManagerProvider);
  }

  /**
   * Parameter order must match the TvHomeViewModel constructor. Adding a dependency means changing
   * the fields, the constructor, create and get together.
   */
  public static TvHomeViewModel newInstance(MediaRepository mediaRepository,
      AppConfigManager appConfigManager, HistoryRepository historyRepository,
      TokenManager tokenManager) {
    return new TvHomeViewModel(mediaRepository, appConfigManager, historyRepository, tokenManager);
  }
}
