/*
 * Keeps TvProfileViewModel's fully qualified name as a string beside a typed static field.
 */
package com.dorrorio.tv.profile;

public final class TvProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TvProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorrorio.tv.profile.TvProfileViewModel";
}
