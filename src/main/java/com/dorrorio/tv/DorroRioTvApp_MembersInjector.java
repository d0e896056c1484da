package com.dorrorio.tv;

import app.core.au4;
import app.core.qn3;
import app.core.us0;

/**
 * Sets DorroRioTvApp.applicationScope from the provider given to create().
 */
public final class DorroRioTvApp_MembersInjector implements qn3 {
    private final au4 applicationScopeProvider;

    private DorroRioTvApp_MembersInjector(au4 applicationScopeProvider) {
        this.applicationScopeProvider = applicationScopeProvider;
    }

    public static qn3 create(au4 applicationScopeProvider) {
        return new DorroRioTvApp_MembersInjector(applicationScopeProvider);
    }

    public void injectMembers(DorroRioTvApp instance) {
        // Asks the provider on every call; whether the value is shared depends on how the provider
        // is scoped.
        injectApplicationScope(instance, (us0) this.applicationScopeProvider.get());
    }

    public void injectMembers(Object instance) {
        // A non-DorroRioTvApp argument throws ClassCastException.
        injectMembers((DorroRioTvApp) instance);
    }

    public static void injectApplicationScope(DorroRioTvApp instance, us0 applicationScope) {
        // Direct field write, so applicationScope must not be private.
        instance.applicationScope = applicationScope;
    }
}
