/*
 * Keeps the view model's qualified class name as a string, next to an unassigned static field
 * typed to that class.
 */
package com.dorrorio.tv.library;

public final class TvLibraryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TvLibraryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorrorio.tv.library.TvLibraryViewModel";
}
