/*
 * Supplies Hilt field injection to a data-binding fragment. On attach it builds a context wrapper
 * once, lazily creates one FragmentComponentManager, and uses its component as a
 * VirtualMyFragmentInjector to populate the fragment's fields. getContext and the layout inflater
 * return wrappers tied to that component, and the view model factory defers to Hilt. The wrapper
 * is created on the first attach or the first getContext call made while a host exists.
 */
package com.talvano.helper.ui.virtual.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.talvano.helper.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VirtualMyFragment<V extends ViewDataBinding> extends BaseFragment<V>
        implements GeneratedComponentManagerHolder {
  /**
   * Made once by initContext from the host context and then kept; getContext returns it in place
   * of the host's own context.
   */
  public ContextWrapper contextWrapper;

  /**
   * Written only by initContext right after the wrapper, so it is true only when a wrapper exists.
   */
  public boolean disableGetContextFix;

  /**
   * Volatile so the double-checked lookup in componentManager publishes the manager fully built to
   * every thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentContextLock = new Object();

  /**
   * Ensures the component injects fields once, even if both onAttach overloads are called.
   */
  public boolean injected = false;

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Example: when detached with the flag false the result is null; when the flag is true the
    // previously built wrapper is returned despite the missing host.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt receives this fragment and the default factory and returns the factory used for view
    // models here.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone's wrapper lets views inflated for this fragment resolve dependencies from its
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Concurrent first callers block here, and the second null check lets only the first of them
      // create the manager.
      synchronized (componentContextLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public void inject() {
    // The injector cast assumes the component implements VirtualMyFragmentInjector, and unsafeCast
    // assumes this is a VirtualMyFragment; the flag flips first, so later calls skip straight out.
    if (!injected) {
      injected = true;
      ((VirtualMyFragmentInjector) generatedComponent())
      .injectVirtualMyFragment(UnsafeCasts.<VirtualMyFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    // Same sequence as the Context overload: super, check, wrap, inject.
    super.onAttach(activity);
    // Checked before initContext fills the wrapper, so null marks the first attach.
    // Allows a first attach, or a re-attach whose wrapper resolves to this same activity.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
