/*
 * Provider whose get boxes the true returned by
 * TvWeeklyScheduleViewModel_HiltModules.KeyModule.provide; create returns one shared instance,
 * made when the holder class is first initialized, so every create call yields the same object.
 */
package com.dorrorio.tv.schedule;

import javax.inject.Provider;

public final class TvWeeklyScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvWeeklyScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvWeeklyScheduleViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final TvWeeklyScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvWeeklyScheduleViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
