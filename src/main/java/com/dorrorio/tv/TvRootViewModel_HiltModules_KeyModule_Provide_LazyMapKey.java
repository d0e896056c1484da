package com.dorrorio.tv;

/**
 * Holds the same string key as the BindsModule counterpart, naming TvRootViewModel by its full
 * class name.
 */
public final class TvRootViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    static TvRootViewModel keepFieldType;
    public static String lazyClassKeyName = "com.dorrorio.tv.TvRootViewModel";
}
