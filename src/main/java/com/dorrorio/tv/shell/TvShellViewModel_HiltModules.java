package com.dorrorio.tv.shell;

import app.core.BaseViewModel;

public final class TvShellViewModel_HiltModules {
  private TvShellViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes TvShellViewModel under the BaseViewModel type.
     */
    public abstract BaseViewModel binds(TvShellViewModel vm);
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
