package com.dorrorio.tv.browse;

public final class TvBrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal TvBrowseViewModel's fully qualified name; a class rename or move needs it updated.
   */
  public static String lazyClassKeyName = "com.dorrorio.tv.browse.TvBrowseViewModel";

  // Holds a reference to the keyed view model type.
  static TvBrowseViewModel keepFieldType;
}
