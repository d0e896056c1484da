/*
 * Groups two nested holders, none of them constructible from outside. BindsModule declares an
 * abstract binding of TvHomeViewModel to ViewModel, and KeyModule.provide always returns true.
 */
package com.dorrorio.tv.home;

import androidx.lifecycle.ViewModel;

public final class TvHomeViewModel_HiltModules {
  private TvHomeViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(TvHomeViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
