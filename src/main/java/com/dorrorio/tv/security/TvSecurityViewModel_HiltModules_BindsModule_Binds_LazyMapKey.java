/*
 * Holds TvSecurityViewModel's fully qualified name as a plain string, beside a static field
 * declared with that type.
 */
package com.dorrorio.tv.security;

public final class TvSecurityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dorrorio.tv.security.TvSecurityViewModel";

  static TvSecurityViewModel keepFieldType;
}
