package com.dorrorio.tv.player;

import app.core.e47;

public final class TvPlayerViewModel_HiltModules {
  private TvPlayerViewModel_HiltModules() {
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

    public abstract e47 binds(TvPlayerViewModel vm);
  }
}
