/*
 * Exposes KeyModule's constant true as a Provider. create returns one shared instance held in
 * InstanceHolder, and get boxes the result of the static provide, which delegates to KeyModule.
 */
package com.dorrorio.tv.history;

import javax.inject.Provider;

public final class TvHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvHistoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised on first access to INSTANCE, so the JVM's class-initialisation rules
   * create the singleton lazily and exactly once, even across threads.
   */
  public static final class InstanceHolder {
    static final TvHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvHistoryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
