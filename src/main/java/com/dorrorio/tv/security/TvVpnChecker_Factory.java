/*
 * Supplies a new TvVpnChecker on every get by calling the no-argument constructor through
 * newInstance.
 */
package com.dorrorio.tv.security;

import javax.inject.Provider;

public final class TvVpnChecker_Factory implements Provider<TvVpnChecker> {
  /**
   * Returns the same factory on every call; the holder is initialized once, on first use.
   */
  public static TvVpnChecker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TvVpnChecker newInstance() {
    return new TvVpnChecker();
  }

  @Override public TvVpnChecker get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    static final TvVpnChecker_Factory INSTANCE = new TvVpnChecker_Factory();

    private InstanceHolder() {}
  }
}
