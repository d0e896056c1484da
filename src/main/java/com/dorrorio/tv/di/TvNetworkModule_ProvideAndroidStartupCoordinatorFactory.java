package com.dorrorio.tv.di;

import app.core.ComponentProvider;
import app.core.Preconditions;
import app.core.SettingsRepository;
import app.core.StartupController;

/**
 * Supplies StartupController by delegating to TvNetworkModule.INSTANCE with a settings repository.
 */
public final class TvNetworkModule_ProvideAndroidStartupCoordinatorFactory implements ComponentProvider {
    private final ComponentProvider settingsRepositoryProvider;

    private TvNetworkModule_ProvideAndroidStartupCoordinatorFactory(ComponentProvider settingsRepositoryProvider) {
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    @Override
    public StartupController get() {
        // Resolves the settings provider and calls the module again on every get(), so repeated
        // calls need not share one controller.
        return provideAndroidStartupCoordinator((SettingsRepository) settingsRepositoryProvider.get());
    }

    public static TvNetworkModule_ProvideAndroidStartupCoordinatorFactory create(
            ComponentProvider settingsRepositoryProvider) {
        return new TvNetworkModule_ProvideAndroidStartupCoordinatorFactory(settingsRepositoryProvider);
    }

    public static StartupController provideAndroidStartupCoordinator(
            SettingsRepository settingsRepository) {
        StartupController startupController = TvNetworkModule.INSTANCE.provideAndroidStartupCoordinator(settingsRepository);
        // Checks the module's result for null before it reaches anything that depends on it.
        Preconditions.checkNotNull(startupController);
        return startupController;
    }
}
