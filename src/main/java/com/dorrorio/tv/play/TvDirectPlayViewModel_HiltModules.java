/*
 * Hilt modules for TvDirectPlayViewModel: KeyModule.provide always returns true, and abstract
 * BindsModule binds the view model as a ViewModel; both constructors are private.
 */
package com.dorrorio.tv.play;

import androidx.lifecycle.ViewModel;

public final class TvDirectPlayViewModel_HiltModules {
  private TvDirectPlayViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }

  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(TvDirectPlayViewModel vm);
  }
}
