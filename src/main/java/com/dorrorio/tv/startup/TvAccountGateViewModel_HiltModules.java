package com.dorrorio.tv.startup;

import app.core.BaseViewModel;

public final class TvAccountGateViewModel_HiltModules {
  private TvAccountGateViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes TvAccountGateViewModel under the BaseViewModel type.
     */
    public abstract BaseViewModel binds(TvAccountGateViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, with no condition.
     */
    public static boolean provide() {
      return true;
    }
  }
}
