/*
 * Stores the fully qualified class name of TvAccountGateViewModel as a plain string.
 */
package com.dorrorio.tv.startup;

public final class TvAccountGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dorrorio.tv.startup.TvAccountGateViewModel";

  static TvAccountGateViewModel keepFieldType;
}
