/*
 * Builds TvProfileViewModel instances from three javax.inject Providers held since creation. Each
 * get call calls get on every provider, casts each value to its expected type and passes them to
 * the constructor through newInstance. Instances of the factory come only from the static create
 * method, since the constructor is private.
 */
package com.dorrorio.tv.profile;

import com.dorrorio.tv.session.TvUserSession;

import app.core.AuthRepository;
import app.core.TokenManager;
import javax.inject.Provider;

public final class TvProfileViewModel_Factory implements Provider {
  private final Provider authRepositoryProvider;

  private final Provider tokenManagerProvider;

  private final Provider userSessionProvider;

  private TvProfileViewModel_Factory(Provider authRepositoryProvider,
      Provider tokenManagerProvider, Provider userSessionProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public TvProfileViewModel get() {
    // Providers are read in constructor order; a provider returning the wrong type fails here with
    // ClassCastException.
    return newInstance((AuthRepository) authRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get(), (TvUserSession) userSessionProvider.get());
  }

  public static TvProfileViewModel_Factory create(Provider authRepositoryProvider,
      Provider tokenManagerProvider, Provider userSessionProvider) {
    return new TvProfileViewModel_Factory(authRepositoryProvider, tokenManagerProvider, userSessionProvider);
  }

  public static TvProfileViewModel newInstance(AuthRepository authRepository,
      TokenManager tokenManager, TvUserSession userSession) {
    return new TvProfileViewModel(authRepository, tokenManager, userSession);
  }
}
