package com.dorrorio.tv.ui.theme;

import androidx.lifecycle.ViewModel;

public final class TvThemeViewModel_HiltModules {

    /**
     * Binds TvThemeViewModel into the view model map under its class key.
     */
    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(TvThemeViewModel vm);
    }

    private TvThemeViewModel_HiltModules() {
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Always true; the value only marks that the key is present.
         */
        public static boolean provide() {
            return true;
        }
    }
}
