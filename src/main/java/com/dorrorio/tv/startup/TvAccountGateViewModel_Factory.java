/*
 * Builds TvAccountGateViewModel instances from four dependencies. create wraps one Provider for
 * each constructor argument. Each get call reads all four Providers, casts the values to the
 * argument types, and passes them to newInstance, which calls the constructor. newInstance can
 * also be called directly with dependencies already in hand.
 */
package com.dorrorio.tv.startup;

import com.dorrorio.tv.session.TvUserSession;

import app.core.AppConfigManager;
import app.core.AuthRepository;
import javax.inject.Provider;
import app.core.TokenManager;

public final class TvAccountGateViewModel_Factory implements Provider<TvAccountGateViewModel> {
  private final Provider<?> authRepositoryProvider;

  private final Provider<?> tokenManagerProvider;

  private final Provider<?> userSessionProvider;

  private final Provider<?> appConfigManagerProvider;

  private TvAccountGateViewModel_Factory(Provider<?> authRepositoryProvider,
      Provider<?> tokenManagerProvider, Provider<?> userSessionProvider,
      Provider<?> appConfigManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.userSessionProvider = userSessionProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
  }

  @Override
  public TvAccountGateViewModel get() {
    // The Providers are typed Provider<?>, so the casts are checked only at run time, and a
    // Provider that yields the wrong type throws ClassCastException. Values are read left to
    // right, from the auth repository to the app config manager.
    return newInstance((AuthRepository) authRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get(), (TvUserSession) userSessionProvider.get(), (AppConfigManager) appConfigManagerProvider.get());
  }

  public static TvAccountGateViewModel_Factory create(Provider<?> authRepositoryProvider,
      Provider<?> tokenManagerProvider, Provider<?> userSessionProvider,
      Provider<?> appConfigManagerProvider) {
    // Each call makes a new factory; no instance is shared between calls.
    return new TvAccountGateViewModel_Factory(authRepositoryProvider, tokenManagerProvider, userSessionProvider, appConfigManagerProvider);
  }

  public static TvAccountGateViewModel newInstance(AuthRepository authRepository,
      TokenManager tokenManager, TvUserSession session, AppConfigManager appConfigManager) {
    return new TvAccountGateViewModel(authRepository, tokenManager, session, appConfigManager);
  }
}
