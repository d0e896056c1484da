package com.dorrorio.tv.auth;

public final class TvAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal TvAuthViewModel's fully qualified name; a class rename or move needs it updated.
   */
  public static String lazyClassKeyName = "com.dorrorio.tv.auth.TvAuthViewModel";

  // Holds a reference to the keyed view model type.
  static TvAuthViewModel keepFieldType;
}
