/*
 * Groups two holders for TvSubscriptionViewModel: BindsModule declares an abstract binding that
 * exposes the view model as a ViewModel, and KeyModule.provide always returns true.
 */
package com.dorrorio.tv.subscription;

import androidx.lifecycle.ViewModel;

public final class TvSubscriptionViewModel_HiltModules {
  private TvSubscriptionViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes TvSubscriptionViewModel under the ViewModel type.
     */
    public abstract ViewModel binds(TvSubscriptionViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
