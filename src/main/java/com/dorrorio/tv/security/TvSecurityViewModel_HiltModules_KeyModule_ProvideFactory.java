/*
 * Supplies, through one shared instance, the Boolean returned by KeyModule.provide, which is
 * always true.
 */
package com.dorrorio.tv.security;

import javax.inject.Provider;

public final class TvSecurityViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  /**
   * The holder class is initialized on first use, so the single instance is created lazily and
   * only once.
   */
  public static TvSecurityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvSecurityViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Autoboxes the primitive result into a Boolean.
   */
  @Override public Boolean get() {
    return provide();
  }

  public static final class InstanceHolder {
    static final TvSecurityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvSecurityViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
