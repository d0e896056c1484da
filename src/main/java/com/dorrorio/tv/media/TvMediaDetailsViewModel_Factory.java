/*
 * Builds TvMediaDetailsViewModel instances from eight providers: two repositories, a sort
 * preference, a token manager, a session manager, a preferences repository, a grant store and a
 * SavedStateHandle. create only stores the providers. get asks each one in turn, casts its value,
 * and hands all eight to newInstance, which calls the constructor in the same order.
 */
package com.dorrorio.tv.media;

import app.core.EpisodesSortPreference;
import app.core.MediaRepository;
import app.core.PreferencesRepository;
import app.core.ServersRepository;
import app.core.TokenManager;
import app.core.UserSessionManager;
import app.core.ViewerGrantStore;
import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;

public final class TvMediaDetailsViewModel_Factory implements Provider {
  /**
   * Providers are held instead of their values, so each dependency is resolved at get time rather
   * than when the factory is built.
   */
  private final Provider mediaRepositoryProvider;

  private final Provider serversRepositoryProvider;

  private final Provider sortPreferenceProvider;

  private final Provider tokenManagerProvider;

  /**
   * Its value is cast to UserSessionManager in get.
   */
  private final Provider authManagerProvider;

  private final Provider preferencesRepositoryProvider;

  /**
   * Its value is cast to ViewerGrantStore in get.
   */
  private final Provider viewerSessionStoreProvider;

  /**
   * Asked on each get like the others, so every view model receives whatever handle this provider
   * returns at that moment.
   */
  private final Provider savedStateHandleProvider;

  private TvMediaDetailsViewModel_Factory(Provider mediaRepositoryProvider,
      Provider serversRepositoryProvider,
      Provider sortPreferenceProvider, Provider tokenManagerProvider,
      Provider authManagerProvider, Provider preferencesRepositoryProvider,
      Provider viewerSessionStoreProvider,
      Provider savedStateHandleProvider) {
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
    // Java evaluates arguments left to right, so the eight providers are queried in order. If,
    // say, the third throws, the last five are never asked. A value of the wrong type fails its
    // cast with ClassCastException before the constructor runs.
    return newInstance((MediaRepository) mediaRepositoryProvider.get(), (ServersRepository) serversRepositoryProvider.get(), (EpisodesSortPreference) sortPreferenceProvider.get(), (TokenManager) tokenManagerProvider.get(), (UserSessionManager) authManagerProvider.get(), (PreferencesRepository) preferencesRepositoryProvider.get(), (ViewerGrantStore) viewerSessionStoreProvider.get(), (SavedStateHandle) savedStateHandleProvider.get());
  }

  /**
   * Stores the providers without calling any of them, so nothing is resolved until get.
   */
  public static TvMediaDetailsViewModel_Factory create(Provider mediaRepositoryProvider,
      Provider serversRepositoryProvider,
      Provider sortPreferenceProvider, Provider tokenManagerProvider,
      Provider authManagerProvider, Provider preferencesRepositoryProvider,
      Provider viewerSessionStoreProvider,
      Provider savedStateHandleProvider) {
    return new TvMediaDetailsViewModel_Factory(mediaRepositoryProvider, serversRepositoryProvider, sortPreferenceProvider, tokenManagerProvider, authManagerProvider, preferencesRepositoryProvider, viewerSessionStoreProvider, savedStateHandleProvider);
  }

  /**
   * Parameter order mirrors the view model constructor. All eight parameter types differ, so a
   * swap would not compile, but adding a dependency needs matching edits to the fields, both
   * constructors, create and get.
   */
  public static TvMediaDetailsViewModel newInstance(MediaRepository mediaRepository,
      ServersRepository serversRepository,
      EpisodesSortPreference sortPreference, TokenManager tokenManager,
      UserSessionManager authManager, PreferencesRepository preferencesRepository,
      ViewerGrantStore viewerSessionStore, SavedStateHandle savedStateHandle) {
    return new TvMediaDetailsViewModel(mediaRepository, serversRepository, sortPreference, tokenManager, authManager, preferencesRepository, viewerSessionStore, savedStateHandle);
  }
}
