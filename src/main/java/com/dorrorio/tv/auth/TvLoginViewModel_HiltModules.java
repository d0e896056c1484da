/*
 * Holds two nested classes for TvLoginViewModel: BindsModule declares a binds() that maps the view
 * model to ViewModel, and KeyModule.provide() always returns true.
 */
package com.dorrorio.tv.auth;

import androidx.lifecycle.ViewModel;

public final class TvLoginViewModel_HiltModules {
    private TvLoginViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(TvLoginViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
