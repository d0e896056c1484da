package com.dorrorio.tv.mylist;

import app.core.e47;

public final class TvMyListViewModel_HiltModules {
  private TvMyListViewModel_HiltModules() {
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

    public abstract e47 binds(TvMyListViewModel vm);
  }
}
