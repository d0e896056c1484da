/*
 * Builds TvLoginViewModel instances from three stored providers. Each get() call takes a
 * TvLoginRepository, a TokenManager and a TvUserSession from those providers and hands them to
 * newInstance, which calls the constructor. The constructor is private, so create() is the only
 * way to get a factory, and callers already holding the three values can call newInstance
 * directly.
 */
package com.dorrorio.tv.auth;

import javax.inject.Provider;
import app.core.TokenManager;
import app.core.TvLoginRepository;
import com.dorrorio.tv.session.TvUserSession;

public final class TvLoginViewModel_Factory implements Provider {
    private final Provider tvLoginRepositoryProvider;

    private final Provider tokenManagerProvider;

    private final Provider userSessionProvider;

    private TvLoginViewModel_Factory(Provider tvLoginRepositoryProvider,
            Provider tokenManagerProvider, Provider userSessionProvider) {
        this.tvLoginRepositoryProvider = tvLoginRepositoryProvider;
        this.tokenManagerProvider = tokenManagerProvider;
        this.userSessionProvider = userSessionProvider;
    }

    @Override
    public TvLoginViewModel get() {
        // The providers are raw, so each value is cast, and a provider yielding the wrong type
        // fails here with ClassCastException. All three providers are asked again on every call.
        return newInstance((TvLoginRepository) tvLoginRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get(), (TvUserSession) userSessionProvider.get());
    }

    public static TvLoginViewModel_Factory create(
            Provider tvLoginRepositoryProvider,
            Provider tokenManagerProvider,
            Provider userSessionProvider) {
        return new TvLoginViewModel_Factory(tvLoginRepositoryProvider, tokenManagerProvider, userSessionProvider);
    }

    public static TvLoginViewModel newInstance(TvLoginRepository tvLoginRepository,
            TokenManager tokenManager, TvUserSession userSession) {
        return new TvLoginViewModel(tvLoginRepository, tokenManager, userSession);
    }
}
