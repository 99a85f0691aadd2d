/*
 * Builds this application's dependency component through an ApplicationComponentManager and
 * injects the application's own fields at the start of onCreate. The supplier hands the manager a
 * factory that binds this instance as the application context, and generatedComponent returns the
 * manager's component.
 */
package com.talvano.helper;

import androidx.multidex.MultiDexApplication;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MyApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    // Called by the manager to build the component; wrapping this application in
                    // the context module is what lets the component supply it as the context.
                    return HiltComponents.create()
                            .applicationContextModule(new ApplicationContextModule(Hilt_MyApplication.this)).build();
                }
            });

    /**
     * Guards injection so only the first call injects; later calls return without doing anything.
     */
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return applicationComponentManager().generatedComponent();
    }

    public GeneratedComponentManager<Object> componentManager() {
        return applicationComponentManager();
    }

    public final ApplicationComponentManager applicationComponentManager() {
        return componentManager;
    }

    /** Injects the application's members once, before it is created. */
    public void hiltInternalInject() {
        if (!injected) {
            // The flag is set before the inject call, so a nested call made during injection sees
            // it and skips.
            injected = true;
            ((AppComponent) generatedComponent())
                    .injectMyApplication(UnsafeCasts.<MyApplication>unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injecting before super.onCreate() gives the superclass's startup work fields that are
        // already filled.
        hiltInternalInject();
        super.onCreate();
    }
}
