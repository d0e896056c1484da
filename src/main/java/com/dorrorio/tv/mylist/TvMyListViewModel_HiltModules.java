/*
 * Hilt modules for TvMyListViewModel: KeyModule.provide always returns true, and abstract
 * BindsModule binds the view model as a ViewModel; both constructors are private.
 */
package com.dorrorio.tv.mylist;

import androidx.lifecycle.ViewModel;

public final class TvMyListViewModel_HiltModules {
  private TvMyListViewModel_HiltModules() {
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

    public abstract ViewModel binds(TvMyListViewModel vm);
  }
}
