/*
 * Stores TvSearchViewModel's qualified class name string alongside a typed static field.
 */
package com.dorrorio.tv.search;

public final class TvSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TvSearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorrorio.tv.search.TvSearchViewModel";
}
