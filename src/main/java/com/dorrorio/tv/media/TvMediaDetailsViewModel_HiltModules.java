package com.dorrorio.tv.media;

import app.core.e47;

public final class TvMediaDetailsViewModel_HiltModules {
  private TvMediaDetailsViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract e47 binds(TvMediaDetailsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      // Always returns true, and the matching ProvideFactory passes this value on unchanged.
      return true;
    }
  }
}
