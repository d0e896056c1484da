package com.dorrorio.tv.settings;

import androidx.lifecycle.ViewModel;

public final class TvDevicesViewModel_HiltModules {
  private TvDevicesViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes TvDevicesViewModel as ViewModel; abstract, with no body to call.
     */
    public abstract ViewModel binds(TvDevicesViewModel vm);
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
