/*
 * Groups two nested holders, none of them constructible from outside. BindsModule declares an
 * abstract binding of TvLibraryViewModel to ViewModel, and KeyModule.provide always returns true.
 */
package com.dorrorio.tv.library;

import androidx.lifecycle.ViewModel;

public final class TvLibraryViewModel_HiltModules {
  private TvLibraryViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(TvLibraryViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
