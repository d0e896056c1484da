/*
 * Keeps the view model's qualified class name as a string, next to an unassigned static field
 * typed to that class.
 */
package com.dorrorio.tv.media;

public final class TvMediaDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TvMediaDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorrorio.tv.media.TvMediaDetailsViewModel";
}
