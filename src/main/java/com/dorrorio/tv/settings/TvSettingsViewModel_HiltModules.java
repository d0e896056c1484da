package com.dorrorio.tv.settings;

import app.core.e47;

public final class TvSettingsViewModel_HiltModules {
  private TvSettingsViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes TvSettingsViewModel as e47; abstract, with no body to call.
     */
    public abstract e47 binds(TvSettingsViewModel vm);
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
