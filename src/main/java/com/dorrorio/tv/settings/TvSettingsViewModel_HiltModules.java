package com.dorrorio.tv.settings;

import androidx.lifecycle.ViewModel;

public final class TvSettingsViewModel_HiltModules {
  private TvSettingsViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes TvSettingsViewModel as ViewModel; abstract, with no body to call.
     */
    public abstract ViewModel binds(TvSettingsViewModel vm);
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
