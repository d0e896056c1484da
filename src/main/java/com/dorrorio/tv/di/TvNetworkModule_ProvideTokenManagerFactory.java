/*
 * Supplies a TokenManager built by TvNetworkModule.INSTANCE.provideTokenManager from three values:
 * a Context, a preferences DataStore and a ViewerGrantStore. get() pulls all three from the stored
 * providers on each call and routes them through the static provideTokenManager. That method calls
 * the module and rejects a null result. The constructor is private, so factories come only from
 * create().
 */
package com.dorrorio.tv.di;

import android.content.Context;

import javax.inject.Provider;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import dagger.internal.Preconditions;
import app.core.TokenManager;
import app.core.ViewerGrantStore;

public final class TvNetworkModule_ProvideTokenManagerFactory implements Provider<TokenManager> {
    private final Provider<?> contextProvider;

    private final Provider<?> tokenDataStoreProvider;

    private final Provider<?> viewerSessionsProvider;

    private TvNetworkModule_ProvideTokenManagerFactory(Provider<?> contextProvider,
            Provider<?> tokenDataStoreProvider,
            Provider<?> viewerSessionsProvider) {
        this.contextProvider = contextProvider;
        this.tokenDataStoreProvider = tokenDataStoreProvider;
        this.viewerSessionsProvider = viewerSessionsProvider;
    }

    @Override
    public TokenManager get() {
        // The DataStore<Preferences> cast is unchecked: because of erasure only DataStore is
        // verified at runtime. A DataStore holding another type passes here and fails later when
        // its data is used as Preferences. The other two casts throw ClassCastException at once on
        // a wrong type.
        return provideTokenManager((Context) contextProvider.get(), (DataStore<Preferences>) tokenDataStoreProvider.get(), (ViewerGrantStore) viewerSessionsProvider.get());
    }

    public static TvNetworkModule_ProvideTokenManagerFactory create(
            Provider<?> contextProvider, Provider<?> tokenDataStoreProvider,
            Provider<?> viewerSessionsProvider) {
        return new TvNetworkModule_ProvideTokenManagerFactory(contextProvider, tokenDataStoreProvider, viewerSessionsProvider);
    }

    public static TokenManager provideTokenManager(Context context, DataStore<Preferences> tokenDataStore,
            ViewerGrantStore viewerSessions) {
        TokenManager tokenManager = TvNetworkModule.INSTANCE.provideTokenManager(context, tokenDataStore, viewerSessions);
        // Throws NullPointerException if the module returns null, so a missing TokenManager fails
        // at creation rather than at first use.
        Preconditions.checkNotNullFromProvides(tokenManager);
        return tokenManager;
    }
}
