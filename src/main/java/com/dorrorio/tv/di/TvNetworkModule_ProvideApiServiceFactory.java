package com.dorrorio.tv.di;

import app.core.ComponentProvider;
import app.core.Preconditions;
import app.core.ProfileSessionHandler;
import app.core.StreamApi2;

/**
 * Supplies StreamApi2 through TvNetworkModule.INSTANCE; the provider's value must be a
 * ProfileSessionHandler.
 */
public final class TvNetworkModule_ProvideApiServiceFactory implements ComponentProvider {
    private final ComponentProvider apiClientProvider;

    private TvNetworkModule_ProvideApiServiceFactory(ComponentProvider apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public StreamApi2 get() {
        // The provider and the module are called anew on every get().
        return provideApiService((ProfileSessionHandler) apiClientProvider.get());
    }

    public static TvNetworkModule_ProvideApiServiceFactory create(
            ComponentProvider apiClientProvider) {
        return new TvNetworkModule_ProvideApiServiceFactory(apiClientProvider);
    }

    public static StreamApi2 provideApiService(ProfileSessionHandler apiClient) {
        StreamApi2 apiService = TvNetworkModule.INSTANCE.provideApiService(apiClient);
        // Checks the module's result for null before returning it.
        Preconditions.checkNotNull(apiService);
        return apiService;
    }
}
