package com.dorrorio.tv.ui.theme;

/**
 * The string must match TvThemeViewModel's fully qualified name.
 */
public final class TvThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    static TvThemeViewModel keepFieldType;
    public static String lazyClassKeyName = "com.dorrorio.tv.ui.theme.TvThemeViewModel";
}
