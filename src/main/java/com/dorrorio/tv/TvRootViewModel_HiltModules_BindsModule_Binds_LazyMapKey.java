package com.dorrorio.tv;

/**
 * Stores the fully qualified TvRootViewModel class name as a string key.
 */
public final class TvRootViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    static TvRootViewModel keepFieldType;
    public static String lazyClassKeyName = "com.dorrorio.tv.TvRootViewModel";
}
