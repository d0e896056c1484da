/*
 * Holds TvServersViewModel's fully qualified name as a plain string, beside a static field
 * declared with that type.
 */
package com.dorrorio.tv.servers;

public final class TvServersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dorrorio.tv.servers.TvServersViewModel";

  static TvServersViewModel keepFieldType;
}
