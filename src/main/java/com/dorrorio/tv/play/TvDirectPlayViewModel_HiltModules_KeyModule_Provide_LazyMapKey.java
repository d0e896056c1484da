package com.dorrorio.tv.play;

public final class TvDirectPlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    // Keeps the view model type referenced for the lazy class key.
    static TvDirectPlayViewModel keepFieldType;

    /**
     * Must equal the view model's fully qualified class name; renaming the class requires updating
     * this string.
     */
    public static String lazyClassKeyName = "com.dorrorio.tv.play.TvDirectPlayViewModel";
}
