/*
 * Stores the fully qualified class name of TvShellViewModel as a plain string.
 */
package com.dorrorio.tv.shell;

public final class TvShellViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dorrorio.tv.shell.TvShellViewModel";

  static TvShellViewModel keepFieldType;
}
