/*
 * Creates TvServersViewModel objects from nine providers, including one for a SavedStateHandle:
 * create captures the providers, get resolves them and newInstance passes the results to the
 * constructor in the same order. The raw Provider type means nothing is type-checked until the
 * casts inside get.
 */
package com.dorrorio.tv.servers;

import com.dorrorio.bundle.api.LinkExtractor;
import com.dorrorio.tv.session.TvUserSession;

import app.core.AppConfigManager;
import app.core.MediaRepository;
import app.core.PreferencesRepository;
import app.core.ServersRepository;
import app.core.UserSessionManager;
import app.core.ViewerGrantStore;
import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;

/**
 * Field names and target types do not always match: authManagerProvider must yield a
 * UserSessionManager, userSessionProvider a TvUserSession and viewerSessionStoreProvider a
 * ViewerGrantStore.
 */
public final class TvServersViewModel_Factory implements Provider { private final Provider serversRepositoryProvider; private final Provider mediaRepositoryProvider; private final Provider linkExtractorProvider; private final Provider authManagerProvider; private final Provider userSessionProvider; private final Provider appConfigManagerProvider; private final Provider viewerSessionStoreProvider; private final Provider preferencesRepositoryProvider; private final Provider savedStateHandleProvider;
  /**
   * Private; create is the only entry point from outside.
   */
  private TvServersViewModel_Factory(Provider serversRepositoryProvider, Provider mediaRepositoryProvider, Provider linkExtractorProvider, Provider authManagerProvider, Provider userSessionProvider, Provider appConfigManagerProvider, Provider viewerSessionStoreProvider, Provider preferencesRepositoryProvider, Provider savedStateHandleProvider) {
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.linkExtractorProvider = linkExtractorProvider;
    this.authManagerProvider = authManagerProvider;
    this.userSessionProvider = userSessionProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewerSessionStoreProvider = viewerSessionStoreProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Stores whatever it is given without checks, so a null provider shows up as a
   * NullPointerException only on the first get.
   */
  public static TvServersViewModel_Factory create(
      Provider serversRepositoryProvider, Provider mediaRepositoryProvider, Provider linkExtractorProvider, Provider authManagerProvider, Provider userSessionProvider, Provider appConfigManagerProvider, Provider viewerSessionStoreProvider, Provider preferencesRepositoryProvider, Provider savedStateHandleProvider) {
    return new TvServersViewModel_Factory(serversRepositoryProvider, mediaRepositoryProvider, linkExtractorProvider, authManagerProvider, userSessionProvider, appConfigManagerProvider, viewerSessionStoreProvider, preferencesRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct path for callers that already hold all nine dependencies; the parameter order must
   * match the constructor's.
   */
  public static TvServersViewModel newInstance(ServersRepository serversRepository, MediaRepository mediaRepository, LinkExtractor linkExtractor, UserSessionManager authManager, TvUserSession userSession, AppConfigManager appConfigManager, ViewerGrantStore viewerSessionStore, PreferencesRepository preferencesRepository, SavedStateHandle savedStateHandle) {
    return new TvServersViewModel(serversRepository, mediaRepository, linkExtractor, authManager, userSession, appConfigManager, viewerSessionStore, preferencesRepository, savedStateHandle);
  }

  /**
   * Each call asks all nine providers again and returns a new view model; savedStateHandleProvider
   * has to produce an SavedStateHandle.
   */
  @Override public TvServersViewModel get() {
    // Java evaluates the arguments left to right, so serversRepositoryProvider is asked first and
    // savedStateHandleProvider last; a provider returning the wrong type throws ClassCastException
    // and no view model is built.
    return newInstance((ServersRepository) serversRepositoryProvider.get(), (MediaRepository) mediaRepositoryProvider.get(), (LinkExtractor) linkExtractorProvider.get(), (UserSessionManager) authManagerProvider.get(), (TvUserSession) userSessionProvider.get(), (AppConfigManager) appConfigManagerProvider.get(), (ViewerGrantStore) viewerSessionStoreProvider.get(), (PreferencesRepository) preferencesRepositoryProvider.get(), (SavedStateHandle) savedStateHandleProvider.get());
  }
}
