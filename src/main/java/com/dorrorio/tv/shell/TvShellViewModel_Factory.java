/*
 * Builds TvShellViewModel instances from five dependencies. A factory made by create keeps one
 * Provider for each constructor argument. Each get call reads every Provider, casts the values to
 * the argument types, and passes them to newInstance, which calls the constructor. Callers that
 * already hold the dependencies can call newInstance directly and skip the Providers.
 */
package com.dorrorio.tv.shell;

import com.dorrorio.tv.session.TvUserSession;

import app.core.AppConfigManager;
import app.core.AuthRepository;
import javax.inject.Provider;
import app.core.ViewerGrantStore;
import app.core.TokenManager;

public final class TvShellViewModel_Factory implements Provider {
  private final Provider authRepositoryProvider;

  private final Provider tokenManagerProvider;

  private final Provider userSessionProvider;

  /**
   * The name speaks of a viewer session store, but get casts this Provider's value to
   * ViewerGrantStore, so it must yield that type.
   */
  private final Provider viewerSessionStoreProvider;

  private final Provider appConfigManagerProvider;

  private TvShellViewModel_Factory(Provider authRepositoryProvider,
      Provider tokenManagerProvider, Provider userSessionProvider,
      Provider viewerSessionStoreProvider,
      Provider appConfigManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.userSessionProvider = userSessionProvider;
    this.viewerSessionStoreProvider = viewerSessionStoreProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
  }

  @Override
  public TvShellViewModel get() {
    // The Providers are raw, so each cast is checked only at run time, and a Provider that yields
    // the wrong type throws ClassCastException. Values are read left to right, from the auth
    // repository to the app config manager.
    return newInstance((AuthRepository) authRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get(), (TvUserSession) userSessionProvider.get(), (ViewerGrantStore) viewerSessionStoreProvider.get(), (AppConfigManager) appConfigManagerProvider.get());
  }

  public static TvShellViewModel_Factory create(Provider authRepositoryProvider,
      Provider tokenManagerProvider, Provider userSessionProvider,
      Provider viewerSessionStoreProvider,
      Provider appConfigManagerProvider) {
    // Each call makes a new factory around the given Providers; no instance is shared between
    // calls.
    return new TvShellViewModel_Factory(authRepositoryProvider, tokenManagerProvider, userSessionProvider, viewerSessionStoreProvider, appConfigManagerProvider);
  }

  public static TvShellViewModel newInstance(AuthRepository authRepository,
      TokenManager tokenManager, TvUserSession session, ViewerGrantStore viewerSessionStore,
      AppConfigManager appConfigManager) {
    return new TvShellViewModel(authRepository, tokenManager, session, viewerSessionStore, appConfigManager);
  }
}
