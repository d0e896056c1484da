/*
 * Serves KeyModule.provide through the Provider interface: get boxes the value that provide
 * forwards from KeyModule, which is always true. create hands out one shared instance, held in
 * InstanceHolder and built when that class is first used.
 */
package com.dorrorio.tv.shell;

import javax.inject.Provider;

public final class TvShellViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvShellViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvShellViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final TvShellViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvShellViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
