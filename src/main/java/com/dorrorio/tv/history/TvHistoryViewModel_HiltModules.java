/*
 * Groups two nested holders, none of them constructible from outside. BindsModule declares an
 * abstract binding of TvHistoryViewModel to ViewModel, and KeyModule.provide always returns true.
 */
package com.dorrorio.tv.history;

import androidx.lifecycle.ViewModel;

public final class TvHistoryViewModel_HiltModules {
  private TvHistoryViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(TvHistoryViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
