/*
 * Provider whose get boxes the true from TvProfileViewModel_HiltModules.KeyModule.provide; create
 * hands out one shared instance, built when the holder class is first initialized, so repeated
 * create calls return the same object.
 */
package com.dorrorio.tv.profile;

import javax.inject.Provider;

public final class TvProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvProfileViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final TvProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvProfileViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
