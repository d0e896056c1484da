package com.dorrorio.tv.settings;

import app.core.AppConfigManager;
import app.core.AuthRepository;
import app.core.EpisodesSortPreference;
import app.core.PlayerPreferencesRepository;
import app.core.PreferencesRepository;
import app.core.TokenManager;
import app.core.ViewerGrantStore;
import app.core.au4;

/**
 * One provider per TvSettingsViewModel constructor argument. viewerSessionStoreProvider yields a
 * ViewerGrantStore despite its name.
 */
public final class TvSettingsViewModel_Factory implements au4 { private final au4 preferencesRepositoryProvider; private final au4 playerPreferencesRepositoryProvider; private final au4 episodesSortPreferenceProvider; private final au4 appConfigManagerProvider; private final au4 tokenManagerProvider; private final au4 viewerSessionStoreProvider; private final au4 authRepositoryProvider;
  private TvSettingsViewModel_Factory(au4 preferencesRepositoryProvider, au4 playerPreferencesRepositoryProvider, au4 episodesSortPreferenceProvider, au4 appConfigManagerProvider, au4 tokenManagerProvider, au4 viewerSessionStoreProvider, au4 authRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.playerPreferencesRepositoryProvider = playerPreferencesRepositoryProvider;
    this.episodesSortPreferenceProvider = episodesSortPreferenceProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.viewerSessionStoreProvider = viewerSessionStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Seven arguments of the same type must follow constructor order. A swap compiles and shows up
   * only as a ClassCastException when get() runs.
   */
  public static TvSettingsViewModel_Factory create(
      au4 preferencesRepositoryProvider, au4 playerPreferencesRepositoryProvider, au4 episodesSortPreferenceProvider, au4 appConfigManagerProvider, au4 tokenManagerProvider, au4 viewerSessionStoreProvider, au4 authRepositoryProvider) {
    return new TvSettingsViewModel_Factory(preferencesRepositoryProvider, playerPreferencesRepositoryProvider, episodesSortPreferenceProvider, appConfigManagerProvider, tokenManagerProvider, viewerSessionStoreProvider, authRepositoryProvider);
  }

  public static TvSettingsViewModel newInstance(PreferencesRepository preferencesRepository,
      PlayerPreferencesRepository playerPreferencesRepository,
      EpisodesSortPreference episodesSortPreference, AppConfigManager appConfigManager,
      TokenManager tokenManager, ViewerGrantStore viewerSessionStore, AuthRepository authRepository) {
    return new TvSettingsViewModel(preferencesRepository, playerPreferencesRepository, episodesSortPreference, appConfigManager, tokenManager, viewerSessionStore, authRepository);
  }

  /**
   * Asks all seven providers on each request and returns a new view model; nothing is reused
   * between calls.
   */
  @Override public TvSettingsViewModel get() {
    return newInstance((PreferencesRepository) preferencesRepositoryProvider.get(), (PlayerPreferencesRepository) playerPreferencesRepositoryProvider.get(), (EpisodesSortPreference) episodesSortPreferenceProvider.get(), (AppConfigManager) appConfigManagerProvider.get(), (TokenManager) tokenManagerProvider.get(), (ViewerGrantStore) viewerSessionStoreProvider.get(), (AuthRepository) authRepositoryProvider.get());
  }
}
