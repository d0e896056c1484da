/*
 * Holds two nested classes: BindsModule declares an abstract binds method exposing
 * TvSearchViewModel as a ViewModel; KeyModule.provide always returns true.
 */
package com.dorrorio.tv.search;

import androidx.lifecycle.ViewModel;

public final class TvSearchViewModel_HiltModules {
  private TvSearchViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(TvSearchViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
