/*
 * Builds TvSecurityViewModel objects from five providers: create stores them, and each get pulls
 * one value from every provider, casts it to the type newInstance expects and passes the five to
 * the constructor. Because the fields are Provider<?>, types are checked only by those casts at
 * get time.
 */
package com.dorrorio.tv.security;

import app.core.AppConfigManager;
import app.core.DeviceInfoProvider;
import app.core.RootChecker;
import app.core.SnifferChecker;
import javax.inject.Provider;

public final class TvSecurityViewModel_Factory implements Provider<TvSecurityViewModel> { private final Provider<?> rootCheckerProvider; private final Provider<?> snifferCheckerProvider; private final Provider<?> vpnCheckerProvider; private final Provider<?> emulatorCheckerProvider; private final Provider<?> appConfigManagerProvider;
  /**
   * Private, so outside code obtains a factory only through create; no provider is checked for
   * null here.
   */
  private TvSecurityViewModel_Factory(Provider<?> rootCheckerProvider, Provider<?> snifferCheckerProvider, Provider<?> vpnCheckerProvider, Provider<?> emulatorCheckerProvider, Provider<?> appConfigManagerProvider) {
    this.rootCheckerProvider = rootCheckerProvider;
    this.snifferCheckerProvider = snifferCheckerProvider;
    this.vpnCheckerProvider = vpnCheckerProvider;
    this.emulatorCheckerProvider = emulatorCheckerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
  }

  public static TvSecurityViewModel_Factory create(
      Provider<?> rootCheckerProvider, Provider<?> snifferCheckerProvider, Provider<?> vpnCheckerProvider, Provider<?> emulatorCheckerProvider, Provider<?> appConfigManagerProvider) {
    return new TvSecurityViewModel_Factory(rootCheckerProvider, snifferCheckerProvider, vpnCheckerProvider, emulatorCheckerProvider, appConfigManagerProvider);
  }

  /**
   * Takes ready dependencies and skips the providers entirely.
   */
  public static TvSecurityViewModel newInstance(RootChecker rootChecker, SnifferChecker snifferChecker, TvVpnChecker vpnChecker, DeviceInfoProvider emulatorChecker, AppConfigManager appConfigManager) {
    return new TvSecurityViewModel(rootChecker, snifferChecker, vpnChecker, emulatorChecker, appConfigManager);
  }

  @Override public TvSecurityViewModel get() {
    // Arguments are evaluated left to right, so providers are asked in field order,
    // rootCheckerProvider first and appConfigManagerProvider last; a value of the wrong type
    // throws ClassCastException before the constructor runs, while null passes the cast unchanged.
    return newInstance((RootChecker) rootCheckerProvider.get(), (SnifferChecker) snifferCheckerProvider.get(), (TvVpnChecker) vpnCheckerProvider.get(), (DeviceInfoProvider) emulatorCheckerProvider.get(), (AppConfigManager) appConfigManagerProvider.get());
  }
}
