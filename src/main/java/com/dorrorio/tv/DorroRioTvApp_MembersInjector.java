/*
 * Injects the application's coroutine scope into DorroRioTvApp. create() wraps a provider, and
 * each injectMembers call fetches a scope from that provider and writes it to the applicationScope
 * field.
 */
package com.dorrorio.tv;

import dagger.MembersInjector;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Sets DorroRioTvApp.applicationScope from the provider given to create().
 */
public final class DorroRioTvApp_MembersInjector implements MembersInjector {
    private final Provider applicationScopeProvider;

    private DorroRioTvApp_MembersInjector(Provider applicationScopeProvider) {
        this.applicationScopeProvider = applicationScopeProvider;
    }

    public static MembersInjector create(Provider applicationScopeProvider) {
        return new DorroRioTvApp_MembersInjector(applicationScopeProvider);
    }

    /**
     * The provider is called again on each injection, so whether repeated calls yield the same
     * scope depends on how the provider is bound.
     */
    public void injectMembers(DorroRioTvApp instance) {
        injectApplicationScope(instance, (CoroutineScope) this.applicationScopeProvider.get());
    }

    public void injectMembers(Object instance) {
        // A non-DorroRioTvApp argument throws ClassCastException.
        injectMembers((DorroRioTvApp) instance);
    }

    /**
     * Static, so the field can be assigned with a ready scope without any injector instance. The
     * field must be reachable from this package.
     */
    public static void injectApplicationScope(DorroRioTvApp instance, CoroutineScope applicationScope) {
        instance.applicationScope = applicationScope;
    }
}
