/*
 * Holds two nested classes for TvWeeklyScheduleViewModel: BindsModule declares an abstract binds
 * method returning it as a ViewModel, and KeyModule.provide always returns true.
 */
package com.dorrorio.tv.schedule;

import androidx.lifecycle.ViewModel;

public final class TvWeeklyScheduleViewModel_HiltModules {
  private TvWeeklyScheduleViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(TvWeeklyScheduleViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
