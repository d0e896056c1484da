package com.dorrorio.tv.profile;

import app.core.e47;

public final class TvProfileViewModel_HiltModules {
  private TvProfileViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract e47 binds(TvProfileViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; callers get no other value.
     */
    public static boolean provide() {
      return true;
    }
  }
}
