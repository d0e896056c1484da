package com.dorrorio.tv;

import android.content.Context;

import com.dorrorio.tv.session.TvUserSession;

import app.core.AppConfigManager;
import app.core.StartupController;
import app.core.TokenManager;
import app.core.au4;

/**
 * Builds TvRootViewModel from five providers. get() queries every provider anew, so sharing
 * depends on how each provider is scoped.
 */
public final class TvRootViewModel_Factory implements au4 {
    private final au4 appConfigManagerProvider;
    private final au4 contextProvider;
    private final au4 startupCoordinatorProvider;
    private final au4 tokenManagerProvider;
    private final au4 userSessionProvider;

    /**
     * The order is token manager, config manager, session, startup controller, context. All five
     * share one type, so a swapped argument still compiles and only fails at the casts in get().
     */
    private TvRootViewModel_Factory(au4 tokenManagerProvider, au4 appConfigManagerProvider, au4 userSessionProvider, au4 startupCoordinatorProvider, au4 contextProvider) {
        this.tokenManagerProvider = tokenManagerProvider;
        this.appConfigManagerProvider = appConfigManagerProvider;
        this.userSessionProvider = userSessionProvider;
        this.startupCoordinatorProvider = startupCoordinatorProvider;
        this.contextProvider = contextProvider;
    }

    public static TvRootViewModel_Factory create(au4 tokenManagerProvider, au4 appConfigManagerProvider, au4 userSessionProvider, au4 startupCoordinatorProvider, au4 contextProvider) {
        return new TvRootViewModel_Factory(tokenManagerProvider, appConfigManagerProvider, userSessionProvider, startupCoordinatorProvider, contextProvider);
    }

    /**
     * Constructs without providers, for callers that already hold the dependencies.
     */
    public static TvRootViewModel newInstance(TokenManager tokenManager, AppConfigManager appConfigManager, TvUserSession userSession, StartupController startupCoordinator, Context context) {
        return new TvRootViewModel(tokenManager, appConfigManager, userSession, startupCoordinator, context);
    }

    @Override
    public TvRootViewModel get() {
        return newInstance((TokenManager) this.tokenManagerProvider.get(), (AppConfigManager) this.appConfigManagerProvider.get(), (TvUserSession) this.userSessionProvider.get(), (StartupController) this.startupCoordinatorProvider.get(), (Context) this.contextProvider.get());
    }
}
