/*
 * Supplies a StartupController by handing the SettingsRepository taken from the stored provider to
 * TvNetworkModule.INSTANCE.provideAndroidStartupCoordinator. get() and the static
 * provideAndroidStartupCoordinator follow the same path, so a caller that already has a
 * SettingsRepository can skip the provider. The provider is wildcard-typed, so its value is cast,
 * and a wrong type fails in get().
 */
package com.dorrorio.tv.di;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.core.SettingsRepository;
import app.core.StartupController;

public final class TvNetworkModule_ProvideAndroidStartupCoordinatorFactory implements Provider<StartupController> {
    private final Provider<?> settingsRepositoryProvider;

    private TvNetworkModule_ProvideAndroidStartupCoordinatorFactory(Provider<?> settingsRepositoryProvider) {
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    @Override
    public StartupController get() {
        return provideAndroidStartupCoordinator((SettingsRepository) settingsRepositoryProvider.get());
    }

    public static TvNetworkModule_ProvideAndroidStartupCoordinatorFactory create(
            Provider<?> settingsRepositoryProvider) {
        return new TvNetworkModule_ProvideAndroidStartupCoordinatorFactory(settingsRepositoryProvider);
    }

    public static StartupController provideAndroidStartupCoordinator(
            SettingsRepository settingsRepository) {
        StartupController startupController = TvNetworkModule.INSTANCE.provideAndroidStartupCoordinator(settingsRepository);
        // Dagger's checkNotNullFromProvides throws NullPointerException if the module returns
        // null, so a null never reaches the caller.
        Preconditions.checkNotNullFromProvides(startupController);
        return startupController;
    }
}
