package com.dorrorio.tv.di;

import app.core.ComponentProvider;
import app.core.Preconditions;
import app.core.ProfileSessionHandler;
import app.core.SignatureService;

/**
 * Supplies SignatureService through TvNetworkModule.INSTANCE from the same kind of
 * ProfileSessionHandler the API service uses.
 */
public final class TvNetworkModule_ProvideSignatureApiFactory implements ComponentProvider {
    private final ComponentProvider apiClientProvider;

    private TvNetworkModule_ProvideSignatureApiFactory(ComponentProvider apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public SignatureService get() {
        // The provider and the module are called anew on every get().
        return provideSignatureApi((ProfileSessionHandler) apiClientProvider.get());
    }

    public static TvNetworkModule_ProvideSignatureApiFactory create(
            ComponentProvider apiClientProvider) {
        return new TvNetworkModule_ProvideSignatureApiFactory(apiClientProvider);
    }

    public static SignatureService provideSignatureApi(ProfileSessionHandler apiClient) {
        SignatureService signatureService = TvNetworkModule.INSTANCE.provideSignatureApi(apiClient);
        // Checks the module's result for null before returning it.
        Preconditions.checkNotNull(signatureService);
        return signatureService;
    }
}
