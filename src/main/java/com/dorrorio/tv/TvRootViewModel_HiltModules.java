/*
 * Holds two modules for TvRootViewModel. BindsModule exposes it as a ViewModel, and
 * KeyModule.provide() returns true.
 */
package com.dorrorio.tv;

import androidx.lifecycle.ViewModel;

public final class TvRootViewModel_HiltModules {

    public static abstract class BindsModule {
        private BindsModule() {
        }

        /**
         * Declares TvRootViewModel as the implementation to hand out wherever this ViewModel
         * binding is requested.
         */
        public abstract ViewModel binds(TvRootViewModel vm);
    }

    private TvRootViewModel_HiltModules() {
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
