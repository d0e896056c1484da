/*
 * Keeps the view model's qualified class name as a string, next to an unassigned static field
 * typed to that class.
 */
package com.dorrorio.tv.history;

public final class TvHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TvHistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorrorio.tv.history.TvHistoryViewModel";
}
