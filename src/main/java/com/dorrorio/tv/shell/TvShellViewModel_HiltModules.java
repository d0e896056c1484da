/*
 * Groups two holders for TvShellViewModel: BindsModule declares an abstract binding that exposes
 * the view model as a ViewModel, and KeyModule.provide always returns true.
 */
package com.dorrorio.tv.shell;

import androidx.lifecycle.ViewModel;

public final class TvShellViewModel_HiltModules {
  private TvShellViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes TvShellViewModel under the ViewModel type.
     */
    public abstract ViewModel binds(TvShellViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
