package com.dorrorio.tv.security;

import app.core.e47;

public final class TvSecurityViewModel_HiltModules {
  private TvSecurityViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes TvSecurityViewModel as e47; abstract, with no body to call.
     */
    public abstract e47 binds(TvSecurityViewModel vm);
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
