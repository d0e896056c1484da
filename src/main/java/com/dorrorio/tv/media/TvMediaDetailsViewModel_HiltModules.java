/*
 * Groups two nested holders, none of them constructible from outside. BindsModule declares an
 * abstract binding of TvMediaDetailsViewModel to ViewModel, and KeyModule.provide always returns
 * true.
 */
package com.dorrorio.tv.media;

import androidx.lifecycle.ViewModel;

public final class TvMediaDetailsViewModel_HiltModules {
  private TvMediaDetailsViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(TvMediaDetailsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
