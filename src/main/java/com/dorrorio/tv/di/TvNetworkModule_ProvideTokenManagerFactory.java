package com.dorrorio.tv.di;

import android.content.Context;

import app.core.ComponentProvider;
import app.core.DataStoreProvider;
import app.core.Preconditions;
import app.core.TokenManager;
import app.core.ViewerGrantStore;

/**
 * Supplies TokenManager through TvNetworkModule.INSTANCE from a Context, a token DataStoreProvider
 * and a ViewerGrantStore.
 */
public final class TvNetworkModule_ProvideTokenManagerFactory implements ComponentProvider {
    private final ComponentProvider contextProvider;

    private final ComponentProvider tokenDataStoreProvider;

    private final ComponentProvider viewerSessionsProvider;

    private TvNetworkModule_ProvideTokenManagerFactory(ComponentProvider contextProvider,
            ComponentProvider tokenDataStoreProvider,
            ComponentProvider viewerSessionsProvider) {
        this.contextProvider = contextProvider;
        this.tokenDataStoreProvider = tokenDataStoreProvider;
        this.viewerSessionsProvider = viewerSessionsProvider;
    }

    @Override
    public TokenManager get() {
        // All three providers and the module run on every get(); the cast order (context, data
        // store, grant store) must match provideTokenManager's parameters.
        return provideTokenManager((Context) contextProvider.get(), (DataStoreProvider) tokenDataStoreProvider.get(), (ViewerGrantStore) viewerSessionsProvider.get());
    }

    public static TvNetworkModule_ProvideTokenManagerFactory create(
            ComponentProvider contextProvider, ComponentProvider tokenDataStoreProvider,
            ComponentProvider viewerSessionsProvider) {
        return new TvNetworkModule_ProvideTokenManagerFactory(contextProvider, tokenDataStoreProvider, viewerSessionsProvider);
    }

    public static TokenManager provideTokenManager(Context context, DataStoreProvider tokenDataStore,
            ViewerGrantStore viewerSessions) {
        TokenManager tokenManager = TvNetworkModule.INSTANCE.provideTokenManager(context, tokenDataStore, viewerSessions);
        // Checks the module's result for null before it is returned.
        Preconditions.checkNotNull(tokenManager);
        return tokenManager;
    }
}
