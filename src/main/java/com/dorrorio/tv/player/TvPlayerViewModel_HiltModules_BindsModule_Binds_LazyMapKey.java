package com.dorrorio.tv.player;

public final class TvPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    // Keeps the view model type referenced for the lazy class key.
    static TvPlayerViewModel keepFieldType;

    /**
     * Must equal the view model's fully qualified class name; renaming the class requires updating
     * this string.
     */
    public static String lazyClassKeyName = "com.dorrorio.tv.player.TvPlayerViewModel";
}
