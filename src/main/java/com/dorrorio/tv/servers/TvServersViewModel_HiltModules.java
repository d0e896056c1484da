package com.dorrorio.tv.servers;

import androidx.lifecycle.ViewModel;

public final class TvServersViewModel_HiltModules {
  private TvServersViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes TvServersViewModel as ViewModel; abstract, with no body to call.
     */
    public abstract ViewModel binds(TvServersViewModel vm);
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
