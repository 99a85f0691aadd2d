/*
 * Hilt's fragment-scoped component, built by AppActivityComponent through its fragment builder
 * entry point. The four real fragments are injected by the methods declared here, and the virtual
 * fragments by the methods of the four Injector interfaces it implements. The view-model entry
 * point feeds each fragment's default factory.
 */
package com.talvano.helper;

import com.talvano.helper.ui.real.fragment.OldRealHomeFragment;
import com.talvano.helper.ui.real.fragment.RealClearFragment;
import com.talvano.helper.ui.real.fragment.RealHomeFragment;
import com.talvano.helper.ui.real.fragment.RealMyFragment;
import com.talvano.helper.ui.virtual.fragment.VirtualFlowTranslateFragmentInjector;
import com.talvano.helper.ui.virtual.fragment.VirtualHomeFragmentInjector;
import com.talvano.helper.ui.virtual.fragment.VirtualMyFragmentInjector;
import com.talvano.helper.ui.virtual.fragment.VirtualToolFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per fragment: injects the fragment and gives its view-model factory.
 */
public abstract class AppFragmentComponent implements GeneratedComponent, FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        VirtualHomeFragmentInjector, VirtualToolFragmentInjector,
        VirtualFlowTranslateFragmentInjector, VirtualMyFragmentInjector {

    /**
     * Sets RealMyFragment's injected members; bindings of the parent activity and singleton
     * components are reachable too.
     */
    public abstract void injectRealMyFragment(RealMyFragment fragment);

    public abstract void injectRealHomeFragment(RealHomeFragment fragment);

    public abstract void injectOldRealHomeFragment(OldRealHomeFragment fragment);

    public abstract void injectRealClearFragment(RealClearFragment fragment);
}
