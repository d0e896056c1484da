/*
 * Builds TvRootViewModel from five providers. create() stores the providers, and each get() pulls
 * a value from every one and passes them to newInstance, which calls the constructor. newInstance
 * can also be called directly with ready dependencies.
 */
package com.dorrorio.tv;

import android.content.Context;

import com.dorrorio.tv.session.TvUserSession;

import app.core.AppConfigManager;
import app.core.StartupController;
import app.core.TokenManager;
import javax.inject.Provider;

public final class TvRootViewModel_Factory implements Provider<TvRootViewModel> {
    private final Provider<?> appConfigManagerProvider;
    private final Provider<?> contextProvider;
    private final Provider<?> startupCoordinatorProvider;
    private final Provider<?> tokenManagerProvider;
    private final Provider<?> userSessionProvider;

    /**
     * Parameters arrive in constructor order (token manager, config manager, session, startup
     * controller, context), not in field declaration order. create() and newInstance use the same
     * order, so argument positions must stay aligned.
     */
    private TvRootViewModel_Factory(Provider<?> tokenManagerProvider, Provider<?> appConfigManagerProvider, Provider<?> userSessionProvider, Provider<?> startupCoordinatorProvider, Provider<?> contextProvider) {
        this.tokenManagerProvider = tokenManagerProvider;
        this.appConfigManagerProvider = appConfigManagerProvider;
        this.userSessionProvider = userSessionProvider;
        this.startupCoordinatorProvider = startupCoordinatorProvider;
        this.contextProvider = contextProvider;
    }

    public static TvRootViewModel_Factory create(Provider<?> tokenManagerProvider, Provider<?> appConfigManagerProvider, Provider<?> userSessionProvider, Provider<?> startupCoordinatorProvider, Provider<?> contextProvider) {
        return new TvRootViewModel_Factory(tokenManagerProvider, appConfigManagerProvider, userSessionProvider, startupCoordinatorProvider, contextProvider);
    }

    public static TvRootViewModel newInstance(TokenManager tokenManager, AppConfigManager appConfigManager, TvUserSession userSession, StartupController startupCoordinator, Context context) {
        return new TvRootViewModel(tokenManager, appConfigManager, userSession, startupCoordinator, context);
    }

    @Override
    public TvRootViewModel get() {
        // Each provider value is cast to its expected type, and a provider yielding another type
        // throws ClassCastException here. Every call constructs a new view model.
        return newInstance((TokenManager) this.tokenManagerProvider.get(), (AppConfigManager) this.appConfigManagerProvider.get(), (TvUserSession) this.userSessionProvider.get(), (StartupController) this.startupCoordinatorProvider.get(), (Context) this.contextProvider.get());
    }
}
