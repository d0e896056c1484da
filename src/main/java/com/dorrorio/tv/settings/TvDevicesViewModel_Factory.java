/*
 * Produces TvDevicesViewModel from a DeviceRepository provider and a TokenManager provider; get
 * resolves both and forwards them through newInstance.
 */
package com.dorrorio.tv.settings;

import app.core.DeviceRepository;
import app.core.TokenManager;
import javax.inject.Provider;

public final class TvDevicesViewModel_Factory implements Provider { private final Provider deviceRepositoryProvider; private final Provider tokenManagerProvider;
  private TvDevicesViewModel_Factory(Provider deviceRepositoryProvider, Provider tokenManagerProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  public static TvDevicesViewModel_Factory create(
      Provider deviceRepositoryProvider, Provider tokenManagerProvider) {
    return new TvDevicesViewModel_Factory(deviceRepositoryProvider, tokenManagerProvider);
  }

  public static TvDevicesViewModel newInstance(DeviceRepository deviceRepository,
      TokenManager tokenManager) {
    return new TvDevicesViewModel(deviceRepository, tokenManager);
  }

  @Override public TvDevicesViewModel get() {
    // Each call makes a new view model; deviceRepositoryProvider is asked before
    // tokenManagerProvider, and either result failing its cast throws ClassCastException.
    return newInstance((DeviceRepository) deviceRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get());
  }
}
