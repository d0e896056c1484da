package com.dorrorio.tv.auth;

public final class TvLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal TvLoginViewModel's fully qualified name; a class rename or move needs it updated.
   */
  public static String lazyClassKeyName = "com.dorrorio.tv.auth.TvLoginViewModel";

  // Holds a reference to the keyed view model type.
  static TvLoginViewModel keepFieldType;
}
