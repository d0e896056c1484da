/*
 * Keeps the view model's qualified class name as a string, next to an unassigned static field
 * typed to that class.
 */
package com.dorrorio.tv.home;

public final class TvHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TvHomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorrorio.tv.home.TvHomeViewModel";
}
