/*
 * Stores TvWeeklyScheduleViewModel's qualified class name string alongside a typed static field.
 */
package com.dorrorio.tv.schedule;

public final class TvWeeklyScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TvWeeklyScheduleViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorrorio.tv.schedule.TvWeeklyScheduleViewModel";
}
