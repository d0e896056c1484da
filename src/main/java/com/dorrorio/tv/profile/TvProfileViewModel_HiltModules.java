/*
 * Holds two nested classes: BindsModule declares an abstract binds method exposing
 * TvProfileViewModel as a ViewModel; KeyModule.provide always returns true.
 */
package com.dorrorio.tv.profile;

import androidx.lifecycle.ViewModel;

public final class TvProfileViewModel_HiltModules {
  private TvProfileViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(TvProfileViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
