package com.dorrorio.tv.media;

import app.core.EpisodesSortPreference;
import app.core.MediaRepository;
import app.core.PreferencesRepository;
import app.core.ServersRepository;
import app.core.TokenManager;
import app.core.UserSessionManager;
import app.core.ViewerGrantStore;
import app.core.au4;
import app.core.sb5;

/**
 * Builds TvMediaDetailsViewModel from eight providers. Some parameter names differ from their
 * types: authManager is a UserSessionManager and viewerSessionStore is a ViewerGrantStore. When
 * adding a dependency, match it by position rather than by name.
 */
public final class TvMediaDetailsViewModel_Factory implements au4 {
  private final au4 mediaRepositoryProvider;

  private final au4 serversRepositoryProvider;

  private final au4 sortPreferenceProvider;

  private final au4 tokenManagerProvider;

  private final au4 authManagerProvider;

  private final au4 preferencesRepositoryProvider;

  private final au4 viewerSessionStoreProvider;

  private final au4 savedStateHandleProvider;

  private TvMediaDetailsViewModel_Factory(au4 mediaRepositoryProvider,
      au4 serversRepositoryProvider,
      au4 sortPreferenceProvider, au4 tokenManagerProvider,
      au4 authManagerProvider, au4 preferencesRepositoryProvider,
      au4 viewerSessionStoreProvider,
      au4 savedStateHandleProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.sortPreferenceProvider = sortPreferenceProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.viewerSessionStoreProvider = viewerSessionStoreProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TvMediaDetailsViewModel get() {
    // Argument order must match newInstance exactly. The casts catch a swapped provider only when
    // the two types differ. Every get call asks all eight providers again.
    return newInstance((MediaRepository) mediaRepositoryProvider.get(), (ServersRepository) serversRepositoryProvider.get(), (EpisodesSortPreference) sortPreferenceProvider.get(), (TokenManager) tokenManagerProvider.get(), (UserSessionManager) authManagerProvider.get(), (PreferencesRepository) preferencesRepositoryProvider.get(), (ViewerGrantStore) viewerSessionStoreProvider.get(), (sb5) savedStateHandleProvider.get());
  }

  public static TvMediaDetailsViewModel_Factory create(au4 mediaRepositoryProvider,
      au4 serversRepositoryProvider,
      au4 sortPreferenceProvider, au4 tokenManagerProvider,
      au4 authManagerProvider, au4 preferencesRepositoryProvider,
      au4 viewerSessionStoreProvider,
      au4 savedStateHandleProvider) {
    return new TvMediaDetailsViewModel_Factory(mediaRepositoryProvider, serversRepositoryProvider, sortPreferenceProvider, tokenManagerProvider, authManagerProvider, preferencesRepositoryProvider, viewerSessionStoreProvider, savedStateHandleProvider);
  }

  public static TvMediaDetailsViewModel newInstance(MediaRepository mediaRepository,
      ServersRepository serversRepository,
      EpisodesSortPreference sortPreference, TokenManager tokenManager,
      UserSessionManager authManager, PreferencesRepository preferencesRepository,
      ViewerGrantStore viewerSessionStore, sb5 savedStateHandle) {
    return new TvMediaDetailsViewModel(mediaRepository, serversRepository, sortPreference, tokenManager, authManager, preferencesRepository, viewerSessionStore, savedStateHandle);
  }
}
