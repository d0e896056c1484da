/*
 * Exposes KeyModule's constant true as a Provider. create returns one shared instance held in
 * InstanceHolder, and get boxes the result of the static provide, which delegates to KeyModule.
 */
package com.dorrorio.tv.library;

import javax.inject.Provider;

public final class TvLibraryViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvLibraryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvLibraryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised on first access to INSTANCE, so the JVM creates the singleton lazily
   * and exactly once, even across threads.
   */
  public static final class InstanceHolder {
    static final TvLibraryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvLibraryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
