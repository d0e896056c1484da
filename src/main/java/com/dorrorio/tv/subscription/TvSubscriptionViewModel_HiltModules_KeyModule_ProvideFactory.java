/*
 * Serves KeyModule.provide through the Provider interface: get boxes the value that provide
 * forwards from KeyModule, which is always true. create hands out one shared instance, held in
 * InstanceHolder and built only when that holder class is first used.
 */
package com.dorrorio.tv.subscription;

import javax.inject.Provider;

public final class TvSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvSubscriptionViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final TvSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
