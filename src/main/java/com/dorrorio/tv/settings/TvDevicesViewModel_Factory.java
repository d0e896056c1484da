package com.dorrorio.tv.settings;

import app.core.DeviceRepository;
import app.core.TokenManager;
import app.core.au4;

public final class TvDevicesViewModel_Factory implements au4 { private final au4 deviceRepositoryProvider; private final au4 tokenManagerProvider;
  private TvDevicesViewModel_Factory(au4 deviceRepositoryProvider, au4 tokenManagerProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  /**
   * deviceRepositoryProvider comes first; swapping the two compiles but fails in get().
   */
  public static TvDevicesViewModel_Factory create(
      au4 deviceRepositoryProvider, au4 tokenManagerProvider) {
    return new TvDevicesViewModel_Factory(deviceRepositoryProvider, tokenManagerProvider);
  }

  public static TvDevicesViewModel newInstance(DeviceRepository deviceRepository,
      TokenManager tokenManager) {
    return new TvDevicesViewModel(deviceRepository, tokenManager);
  }

  /**
   * Fetches both dependencies anew and returns a fresh view model each call.
   */
  @Override public TvDevicesViewModel get() {
    return newInstance((DeviceRepository) deviceRepositoryProvider.get(), (TokenManager) tokenManagerProvider.get());
  }
}
