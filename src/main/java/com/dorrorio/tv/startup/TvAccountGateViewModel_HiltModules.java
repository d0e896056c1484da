/*
 * Groups two holders for TvAccountGateViewModel: BindsModule declares an abstract binding that
 * exposes the view model as a ViewModel, and KeyModule.provide always returns true.
 */
package com.dorrorio.tv.startup;

import androidx.lifecycle.ViewModel;

public final class TvAccountGateViewModel_HiltModules {
  private TvAccountGateViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes TvAccountGateViewModel under the ViewModel type.
     */
    public abstract ViewModel binds(TvAccountGateViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
