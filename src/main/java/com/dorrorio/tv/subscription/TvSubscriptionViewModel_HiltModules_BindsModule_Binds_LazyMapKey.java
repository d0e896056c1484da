/*
 * Stores the fully qualified class name of TvSubscriptionViewModel as a plain string.
 */
package com.dorrorio.tv.subscription;

public final class TvSubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dorrorio.tv.subscription.TvSubscriptionViewModel";

  static TvSubscriptionViewModel keepFieldType;
}
