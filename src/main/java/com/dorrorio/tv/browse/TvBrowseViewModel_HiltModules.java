/*
 * Holds two nested classes for TvBrowseViewModel: BindsModule declares a binds() that maps the
 * view model to ViewModel, and KeyModule.provide() always returns true.
 */
package com.dorrorio.tv.browse;

import androidx.lifecycle.ViewModel;

public final class TvBrowseViewModel_HiltModules {
    private TvBrowseViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(TvBrowseViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
