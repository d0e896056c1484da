package com.dorrorio.tv.security;

import androidx.lifecycle.ViewModel;

public final class TvSecurityViewModel_HiltModules {
  private TvSecurityViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes TvSecurityViewModel as ViewModel; abstract, with no body to call.
     */
    public abstract ViewModel binds(TvSecurityViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Always returns true; the value is fixed.
     */
    public static boolean provide() {
      return true;
    }
  }
}
