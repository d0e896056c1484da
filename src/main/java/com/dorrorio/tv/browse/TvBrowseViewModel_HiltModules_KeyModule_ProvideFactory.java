/*
 * Exposes TvBrowseViewModel_HiltModules.KeyModule.provide() as a Provider of Boolean through one
 * shared instance that create() returns, with get() boxing the forwarded true.
 */
package com.dorrorio.tv.browse;

import javax.inject.Provider;

/**
 * A {@link Provider} of the view model key flag.
 */
public final class TvBrowseViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return TvBrowseViewModel_HiltModules.KeyModule.provide();
  }

  public static TvBrowseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static final class InstanceHolder {
    /**
     * InstanceHolder is loaded on the first create() call, so this instance is built lazily, once,
     * and class initialization keeps concurrent first calls from building two.
     */
    static final TvBrowseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvBrowseViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
