/*
 * Hilt modules for TvPlayerViewModel: KeyModule.provide always returns true, and abstract
 * BindsModule binds the view model as a ViewModel; both constructors are private.
 */
package com.dorrorio.tv.player;

import androidx.lifecycle.ViewModel;

public final class TvPlayerViewModel_HiltModules {
  private TvPlayerViewModel_HiltModules() {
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

    public abstract ViewModel binds(TvPlayerViewModel vm);
  }
}
