/*
 * get() reads apiClientProvider on each call, casts its value, and routes it through the static
 * provideApiService. That method calls the module and rejects a null result, so callers holding a
 * ProfileSessionHandler can use it directly. create() is the only way to get a factory.
 */
package com.dorrorio.tv.di;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.core.ProfileSessionHandler;
import app.core.StreamApi;

/**
 * Supplies StreamApi through TvNetworkModule.INSTANCE; the provider's value must be a
 * ProfileSessionHandler.
 */
public final class TvNetworkModule_ProvideApiServiceFactory implements Provider<StreamApi> {
    private final Provider<?> apiClientProvider;

    private TvNetworkModule_ProvideApiServiceFactory(Provider<?> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public StreamApi get() {
        return provideApiService((ProfileSessionHandler) apiClientProvider.get());
    }

    public static TvNetworkModule_ProvideApiServiceFactory create(
            Provider<?> apiClientProvider) {
        return new TvNetworkModule_ProvideApiServiceFactory(apiClientProvider);
    }

    public static StreamApi provideApiService(ProfileSessionHandler apiClient) {
        StreamApi apiService = TvNetworkModule.INSTANCE.provideApiService(apiClient);
        // Throws NullPointerException if the module method returned null, rather than passing a
        // null StreamApi on.
        Preconditions.checkNotNullFromProvides(apiService);
        return apiService;
    }
}
