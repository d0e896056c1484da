package com.dorrorio.tv.auth;

import app.core.ComponentProvider;
import app.core.TokenManager;
import app.core.TvLoginRepository2;
import com.dorrorio.tv.session.TvUserSession;

/**
 * Builds TvLoginViewModel from three providers that are held but not called until get(), so
 * nothing is resolved when the factory is created.
 */
public final class TvLoginViewModel_Factory implements ComponentProvider {
    private final ComponentProvider tvLoginRepositoryProvider;

    private final ComponentProvider tokenManagerProvider;

    private final ComponentProvider userSessionProvider;

    private TvLoginViewModel_Factory(ComponentProvider tvLoginRepositoryProvider,
            ComponentProvider tokenManagerProvider, ComponentProvider userSessionProvider) {
        this.tvLoginRepositoryProvider = tvLoginRepositoryProvider;
        this.tokenManagerProvider = tokenManagerProvider;
        this.userSessionProvider = userSessionProvider;
    }

    @Override
    public TvLoginViewModel get() {
        // Calls get() on every provider each time, then casts; a provider of the wrong type, such
        // as another repository, throws ClassCastException here.
        return newInstance((TvLoginRepository2) tvLoginRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get(), (TvUserSession) userSessionProvider.get());
    }

    public static TvLoginViewModel_Factory create(
            ComponentProvider tvLoginRepositoryProvider,
            ComponentProvider tokenManagerProvider,
            ComponentProvider userSessionProvider) {
        return new TvLoginViewModel_Factory(tvLoginRepositoryProvider, tokenManagerProvider, userSessionProvider);
    }

    /**
     * Skips the providers entirely; the argument order must match the view model's constructor.
     */
    public static TvLoginViewModel newInstance(TvLoginRepository2 tvLoginRepository,
            TokenManager tokenManager, TvUserSession userSession) {
        return new TvLoginViewModel(tvLoginRepository, tokenManager, userSession);
    }
}
