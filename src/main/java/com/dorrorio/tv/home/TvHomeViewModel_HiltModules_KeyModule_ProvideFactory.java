/*
 * Exposes KeyModule's constant true as a Provider. create returns one shared instance held in
 * InstanceHolder, and get boxes the static provide result, which comes from KeyModule.
 */
package com.dorrorio.tv.home;

import javax.inject.Provider;

public final class TvHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvHomeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised on first access to INSTANCE, so the JVM creates the singleton lazily
   * and exactly once, even across threads.
   */
  public static final class InstanceHolder {
    static final TvHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvHomeViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
