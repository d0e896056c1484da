/*
 * get() takes the value of apiClientProvider on each call, casts it, and sends it through the
 * static provideSignatureApi. That method calls the module and then null-checks the result. A
 * wrong type from the provider fails with ClassCastException in get().
 */
package com.dorrorio.tv.di;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.core.ProfileSessionHandler;
import app.core.SignatureApi;

/**
 * Supplies SignatureApi through TvNetworkModule.INSTANCE from the same kind of
 * ProfileSessionHandler the API service uses.
 */
public final class TvNetworkModule_ProvideSignatureApiFactory implements Provider<SignatureApi> {
    private final Provider<?> apiClientProvider;

    private TvNetworkModule_ProvideSignatureApiFactory(Provider<?> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public SignatureApi get() {
        return provideSignatureApi((ProfileSessionHandler) apiClientProvider.get());
    }

    public static TvNetworkModule_ProvideSignatureApiFactory create(
            Provider<?> apiClientProvider) {
        return new TvNetworkModule_ProvideSignatureApiFactory(apiClientProvider);
    }

    public static SignatureApi provideSignatureApi(ProfileSessionHandler apiClient) {
        SignatureApi signatureService = TvNetworkModule.INSTANCE.provideSignatureApi(apiClient);
        // Throws NullPointerException if the module method returned null, so callers never receive
        // a null SignatureApi.
        Preconditions.checkNotNullFromProvides(signatureService);
        return signatureService;
    }
}
