package com.dorrorio.tv.servers;

import com.dorrorio.bundle.api.LinkExtractor;
import com.dorrorio.tv.session.TvUserSession;

import app.core.AppConfigManager;
import app.core.MediaRepository;
import app.core.PreferencesRepository;
import app.core.ServersRepository;
import app.core.UserSessionManager;
import app.core.ViewerGrantStore;
import app.core.au4;
import app.core.sb5;

/**
 * One provider per TvServersViewModel constructor argument. Names differ from the types they
 * yield: authManagerProvider gives a UserSessionManager, and viewerSessionStoreProvider gives a
 * ViewerGrantStore.
 */
public final class TvServersViewModel_Factory implements au4 { private final au4 serversRepositoryProvider; private final au4 mediaRepositoryProvider; private final au4 linkExtractorProvider; private final au4 authManagerProvider; private final au4 userSessionProvider; private final au4 appConfigManagerProvider; private final au4 viewerSessionStoreProvider; private final au4 preferencesRepositoryProvider; private final au4 savedStateHandleProvider;
  private TvServersViewModel_Factory(au4 serversRepositoryProvider, au4 mediaRepositoryProvider, au4 linkExtractorProvider, au4 authManagerProvider, au4 userSessionProvider, au4 appConfigManagerProvider, au4 viewerSessionStoreProvider, au4 preferencesRepositoryProvider, au4 savedStateHandleProvider) {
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
   * The nine providers share one type, so they must be passed in constructor order. A swap still
   * compiles and only surfaces as a ClassCastException when get() runs.
   */
  public static TvServersViewModel_Factory create(
      au4 serversRepositoryProvider, au4 mediaRepositoryProvider, au4 linkExtractorProvider, au4 authManagerProvider, au4 userSessionProvider, au4 appConfigManagerProvider, au4 viewerSessionStoreProvider, au4 preferencesRepositoryProvider, au4 savedStateHandleProvider) {
    return new TvServersViewModel_Factory(serversRepositoryProvider, mediaRepositoryProvider, linkExtractorProvider, authManagerProvider, userSessionProvider, appConfigManagerProvider, viewerSessionStoreProvider, preferencesRepositoryProvider, savedStateHandleProvider);
  }

  public static TvServersViewModel newInstance(ServersRepository serversRepository, MediaRepository mediaRepository, LinkExtractor linkExtractor, UserSessionManager authManager, TvUserSession userSession, AppConfigManager appConfigManager, ViewerGrantStore viewerSessionStore, PreferencesRepository preferencesRepository, sb5 savedStateHandle) {
    return new TvServersViewModel(serversRepository, mediaRepository, linkExtractor, authManager, userSession, appConfigManager, viewerSessionStore, preferencesRepository, savedStateHandle);
  }

  /**
   * Each call asks all nine providers again and returns a new view model; savedStateHandleProvider
   * has to produce an sb5.
   */
  @Override public TvServersViewModel get() {
    return newInstance((ServersRepository) serversRepositoryProvider.get(), (MediaRepository) mediaRepositoryProvider.get(), (LinkExtractor) linkExtractorProvider.get(), (UserSessionManager) authManagerProvider.get(), (TvUserSession) userSessionProvider.get(), (AppConfigManager) appConfigManagerProvider.get(), (ViewerGrantStore) viewerSessionStoreProvider.get(), (PreferencesRepository) preferencesRepositoryProvider.get(), (sb5) savedStateHandleProvider.get());
  }
}
