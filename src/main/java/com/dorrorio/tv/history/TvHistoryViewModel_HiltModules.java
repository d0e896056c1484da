package com.dorrorio.tv.history;

import app.core.e47;

public final class TvHistoryViewModel_HiltModules {
  private TvHistoryViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract e47 binds(TvHistoryViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Always returns true, and the matching ProvideFactory passes this value on unchanged.
     */
    public static boolean provide() {
      return true;
    }
  }
}
