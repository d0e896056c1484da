/*
 * A provider that wraps KeyModule.provide(). create() returns one shared instance, and get() boxes
 * the boolean that provide() returns.
 */
package com.dorrorio.tv;

import javax.inject.Provider;

public final class TvRootViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {

    /**
     * Holder idiom: INSTANCE is built when create() first loads InstanceHolder, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        static final TvRootViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvRootViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }

    public static TvRootViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return TvRootViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }
}
