/*
 * Root of the component chain. Its retained-component builder entry point leads to
 * AppActivityRetainedComponent, which builds the activity components and then the fragment
 * components. Singleton-scoped bindings, such as ApiModule's client, Retrofit and ApiService, live
 * here.
 */
package com.talvano.helper;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application component: Hilt's managers reach the retained-component builder and the
 * fragment context flag through it, and Hilt_MyApplication injects the application with it.
 */
public abstract class AppComponent implements GeneratedComponent, SingletonComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    public abstract void injectMyApplication(MyApplication application);
}
