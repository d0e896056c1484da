/*
 * Builds TvSettingsViewModel objects from seven providers for preferences, player preferences,
 * episode sort order, app config, tokens, viewer grants and auth. create stores the providers, get
 * resolves each once per call, and newInstance forwards the results to the constructor.
 */
package com.dorrorio.tv.settings;

import app.core.AppConfigManager;
import app.core.AuthRepository;
import app.core.EpisodesSortPreference;
import app.core.PlayerPreferencesRepository;
import app.core.PreferencesRepository;
import app.core.TokenManager;
import app.core.ViewerGrantStore;
import javax.inject.Provider;

/**
 * Raw Provider fields: the expected type of each value is fixed only by the cast in get, and
 * viewerSessionStoreProvider must yield a ViewerGrantStore.
 */
public final class TvSettingsViewModel_Factory implements Provider { private final Provider preferencesRepositoryProvider; private final Provider playerPreferencesRepositoryProvider; private final Provider episodesSortPreferenceProvider; private final Provider appConfigManagerProvider; private final Provider tokenManagerProvider; private final Provider viewerSessionStoreProvider; private final Provider authRepositoryProvider;
  private TvSettingsViewModel_Factory(Provider preferencesRepositoryProvider, Provider playerPreferencesRepositoryProvider, Provider episodesSortPreferenceProvider, Provider appConfigManagerProvider, Provider tokenManagerProvider, Provider viewerSessionStoreProvider, Provider authRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.playerPreferencesRepositoryProvider = playerPreferencesRepositoryProvider;
    this.episodesSortPreferenceProvider = episodesSortPreferenceProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.viewerSessionStoreProvider = viewerSessionStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * No null checks; a null provider fails with NullPointerException on the first get rather than
   * here.
   */
  public static TvSettingsViewModel_Factory create(
      Provider preferencesRepositoryProvider, Provider playerPreferencesRepositoryProvider, Provider episodesSortPreferenceProvider, Provider appConfigManagerProvider, Provider tokenManagerProvider, Provider viewerSessionStoreProvider, Provider authRepositoryProvider) {
    return new TvSettingsViewModel_Factory(preferencesRepositoryProvider, playerPreferencesRepositoryProvider, episodesSortPreferenceProvider, appConfigManagerProvider, tokenManagerProvider, viewerSessionStoreProvider, authRepositoryProvider);
  }

  /**
   * Parameter order mirrors the constructor; swapping two providers of different types in create
   * still compiles and surfaces as a ClassCastException in get.
   */
  public static TvSettingsViewModel newInstance(PreferencesRepository preferencesRepository,
      PlayerPreferencesRepository playerPreferencesRepository,
      EpisodesSortPreference episodesSortPreference, AppConfigManager appConfigManager,
      TokenManager tokenManager, ViewerGrantStore viewerSessionStore, AuthRepository authRepository) {
    return new TvSettingsViewModel(preferencesRepository, playerPreferencesRepository, episodesSortPreference, appConfigManager, tokenManager, viewerSessionStore, authRepository);
  }

  @Override public TvSettingsViewModel get() {
    // Every call returns a new view model; arguments are evaluated left to right,
    // preferencesRepositoryProvider first and authRepositoryProvider last.
    return newInstance((PreferencesRepository) preferencesRepositoryProvider.get(), (PlayerPreferencesRepository) playerPreferencesRepositoryProvider.get(), (EpisodesSortPreference) episodesSortPreferenceProvider.get(), (AppConfigManager) appConfigManagerProvider.get(), (TokenManager) tokenManagerProvider.get(), (ViewerGrantStore) viewerSessionStoreProvider.get(), (AuthRepository) authRepositoryProvider.get());
  }
}
