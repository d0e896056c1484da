package com.dorrorio.tv.library;

import app.core.e47;

public final class TvLibraryViewModel_HiltModules {
  private TvLibraryViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract e47 binds(TvLibraryViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      // Always returns true, and the matching ProvideFactory passes this value on unchanged.
      return true;
    }
  }
}
