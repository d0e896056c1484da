/*
 * Builds TvAuthViewModel instances from three stored providers. Each get() call takes an
 * AuthRepository, a TokenManager and a TvUserSession from those providers and passes them to
 * newInstance, which calls the constructor directly. The constructor is private, so create() is
 * the only way to get a factory.
 */
package com.dorrorio.tv.auth;

import app.core.AuthRepository;
import javax.inject.Provider;
import app.core.TokenManager;
import com.dorrorio.tv.session.TvUserSession;

public final class TvAuthViewModel_Factory implements Provider {
    private final Provider authRepositoryProvider;

    private final Provider tokenManagerProvider;

    private final Provider userSessionProvider;

    private TvAuthViewModel_Factory(Provider authRepositoryProvider,
            Provider tokenManagerProvider, Provider userSessionProvider) {
        this.authRepositoryProvider = authRepositoryProvider;
        this.tokenManagerProvider = tokenManagerProvider;
        this.userSessionProvider = userSessionProvider;
    }

    @Override
    public TvAuthViewModel get() {
        // The raw providers make each cast necessary, and a provider that yields the wrong type
        // fails here with ClassCastException. Every call asks all three providers again, so
        // sharing of dependencies is decided by the providers.
        return newInstance((AuthRepository) authRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get(), (TvUserSession) userSessionProvider.get());
    }

    public static TvAuthViewModel_Factory create(
            Provider authRepositoryProvider,
            Provider tokenManagerProvider,
            Provider userSessionProvider) {
        return new TvAuthViewModel_Factory(authRepositoryProvider, tokenManagerProvider, userSessionProvider);
    }

    public static TvAuthViewModel newInstance(AuthRepository authRepository,
            TokenManager tokenManager, TvUserSession userSession) {
        return new TvAuthViewModel(authRepository, tokenManager, userSession);
    }
}
