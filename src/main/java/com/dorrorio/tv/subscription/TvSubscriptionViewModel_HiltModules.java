package com.dorrorio.tv.subscription;

import app.core.BaseViewModel;

public final class TvSubscriptionViewModel_HiltModules {
  private TvSubscriptionViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes TvSubscriptionViewModel under the BaseViewModel type.
     */
    public abstract BaseViewModel binds(TvSubscriptionViewModel vm);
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
