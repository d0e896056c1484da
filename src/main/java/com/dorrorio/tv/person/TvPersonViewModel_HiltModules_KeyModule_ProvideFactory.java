/*
 * Serves KeyModule's constant true as a Provider: create returns the single instance that
 * InstanceHolder builds on its first access, and get boxes the value from provide, which only
 * delegates to KeyModule.
 */
package com.dorrorio.tv.person;

import javax.inject.Provider;

public final class TvPersonViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
    @Override
    public Boolean get() {
        return provide();
    }

    public static TvPersonViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return TvPersonViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return TvPersonViewModel_HiltModules.KeyModule.provide();
    }

    public static final class InstanceHolder {
        static final TvPersonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvPersonViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
