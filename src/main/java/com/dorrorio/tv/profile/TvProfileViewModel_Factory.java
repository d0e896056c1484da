package com.dorrorio.tv.profile;

import com.dorrorio.tv.session.TvUserSession;

import app.core.AuthRepository;
import app.core.TokenManager;
import app.core.au4;

public final class TvProfileViewModel_Factory implements au4 {
  private final au4 authRepositoryProvider;

  private final au4 tokenManagerProvider;

  private final au4 userSessionProvider;

  private TvProfileViewModel_Factory(au4 authRepositoryProvider,
      au4 tokenManagerProvider, au4 userSessionProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public TvProfileViewModel get() {
    // Each call asks all three providers again and builds a new TvProfileViewModel. The casts
    // follow the constructor's parameter order, so a provider of the wrong type fails here with
    // ClassCastException.
    return newInstance((AuthRepository) authRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get(), (TvUserSession) userSessionProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static TvProfileViewModel_Factory create(au4 authRepositoryProvider,
      au4 tokenManagerProvider, au4 userSessionProvider) {
    return new TvProfileViewModel_Factory(authRepositoryProvider, tokenManagerProvider, userSessionProvider);
  }

  public static TvProfileViewModel newInstance(AuthRepository authRepository,
      TokenManager tokenManager, TvUserSession userSession) {
    return new TvProfileViewModel(authRepository, tokenManager, userSession);
  }
}
