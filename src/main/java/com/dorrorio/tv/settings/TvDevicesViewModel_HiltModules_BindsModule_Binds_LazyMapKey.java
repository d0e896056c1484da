/*
 * Holds TvDevicesViewModel's fully qualified name as a plain string, beside a static field
 * declared with that type.
 */
package com.dorrorio.tv.settings;

public final class TvDevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dorrorio.tv.settings.TvDevicesViewModel";

  static TvDevicesViewModel keepFieldType;
}
