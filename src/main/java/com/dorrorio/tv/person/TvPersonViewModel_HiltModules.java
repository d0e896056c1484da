package com.dorrorio.tv.person;

import app.core.e47;

public final class TvPersonViewModel_HiltModules {
  private TvPersonViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the value carries no state of its own.
     */
    public static boolean provide() {
      return true;
    }

  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract e47 binds(TvPersonViewModel vm);
  }
}
