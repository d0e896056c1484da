package com.dorrorio.tv.ui.theme;

/**
 * The string must match TvThemeViewModel's fully qualified name, just like the Binds key class.
 */
public final class TvThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    static TvThemeViewModel keepFieldType;
    public static String lazyClassKeyName = "com.dorrorio.tv.ui.theme.TvThemeViewModel";
}
