/*
 * Builds a fresh TvUserSession on each get from four providers, one of which yields the
 * kotlinx.coroutines CoroutineScope handed to the session. create wraps the providers, and
 * newInstance is the plain constructor call that get ends in.
 */
package com.dorrorio.tv.session;

import app.core.AuthRepository;
import app.core.TokenManager;
import app.core.UserSessionManager;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class TvUserSession_Factory implements Provider<TvUserSession> { private final Provider<?> authRepositoryProvider; private final Provider<?> authManagerProvider; private final Provider<?> tokenManagerProvider; private final Provider<?> applicationScopeProvider;
  /**
   * Private; construction goes through create, which accepts null providers without complaint.
   */
  private TvUserSession_Factory(Provider<?> authRepositoryProvider, Provider<?> authManagerProvider, Provider<?> tokenManagerProvider, Provider<?> applicationScopeProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.authManagerProvider = authManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  public static TvUserSession_Factory create(
      Provider<?> authRepositoryProvider, Provider<?> authManagerProvider, Provider<?> tokenManagerProvider, Provider<?> applicationScopeProvider) {
    return new TvUserSession_Factory(authRepositoryProvider, authManagerProvider, tokenManagerProvider, applicationScopeProvider);
  }

  public static TvUserSession newInstance(AuthRepository authRepository, UserSessionManager authManager, TokenManager tokenManager, CoroutineScope applicationScope) {
    return new TvUserSession(authRepository, authManager, tokenManager, applicationScope);
  }

  @Override public TvUserSession get() {
    // Providers are queried in argument order, authRepositoryProvider first; each result is cast,
    // so a mismatched type throws ClassCastException before TvUserSession is constructed.
    return newInstance((AuthRepository) authRepositoryProvider.get(), (UserSessionManager) authManagerProvider.get(), (TokenManager) tokenManagerProvider.get(), (CoroutineScope) applicationScopeProvider.get());
  }
}
