/*
 * Base Application that owns the root dependency component and injects the app once before the
 * rest of onCreate runs.
 */
package com.dorrorio.tv;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DorroRioTvApp extends Application implements GeneratedComponentManagerHolder {
    /**
     * The supplier builds SingletonC with this application as its context module.
     * ApplicationComponentManager calls the supplier on the first generatedComponent() request and
     * then keeps the result.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerDorroRioTvApp_HiltComponents_SingletonC.builder().applicationContextModule(new ApplicationContextModule(Hilt_DorroRioTvApp.this)).build();
        }
    });
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    public void hiltInternalInject() {
        // The flag turns repeat calls into no-ops, so fields are injected only once per
        // application instance.
        if (!this.injected) {
            this.injected = true;
            ((DorroRioTvApp_GeneratedInjector) generatedComponent()).injectDorroRioTvApp((DorroRioTvApp) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so a subclass's onCreate code after its super
        // call already sees fields such as applicationScope.
        hiltInternalInject();
        super.onCreate();
    }
}
