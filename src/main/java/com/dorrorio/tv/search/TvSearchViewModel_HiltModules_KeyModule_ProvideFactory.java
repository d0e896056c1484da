/*
 * Provider whose get boxes the true from TvSearchViewModel_HiltModules.KeyModule.provide; create
 * hands out one shared instance, built when the holder class is first initialized, so repeated
 * create calls return the same object.
 */
package com.dorrorio.tv.search;

import javax.inject.Provider;

public final class TvSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvSearchViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final TvSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvSearchViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
