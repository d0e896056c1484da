/*
 * Holds two nested classes for TvAuthViewModel: BindsModule declares a binds() that maps the view
 * model to ViewModel, and KeyModule.provide() always returns true.
 */
package com.dorrorio.tv.auth;

import androidx.lifecycle.ViewModel;

public final class TvAuthViewModel_HiltModules {
    private TvAuthViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(TvAuthViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
