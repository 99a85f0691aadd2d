/*
 * Adds Hilt field injection to a data-binding fragment. Attaching wraps the host context once,
 * creates a single FragmentComponentManager on demand, and has its component, cast to
 * VirtualHomeFragmentInjector, inject the fragment's fields. getContext and onGetLayoutInflater
 * return component-aware wrappers, and view model creation goes through Hilt's default factories.
 * The wrapper appears on the first attach or on the first getContext call while a host is present.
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

public abstract class Hilt_VirtualHomeFragment<V extends ViewDataBinding> extends BaseFragment<V>
        implements GeneratedComponentManagerHolder {
  /**
   * Created once from the host context by initContext and reused afterwards; getContext hands this
   * out rather than the plain context.
   */
  public ContextWrapper contextWrapper;

  /**
   * Assigned only in initContext next to contextWrapper, so a true value implies the wrapper is
   * already set.
   */
  public boolean disableGetContextFix;

  /**
   * Volatile so componentManager's unlocked first check never observes a half-built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentContextLock = new Object();

  /**
   * Keeps injection to one pass when both onAttach overloads fire for the same attach.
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
    // Example: with no host and the flag false, null is returned; with the flag true, the wrapper
    // cached earlier is returned even though the host context is now null.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Gives Hilt this fragment and the superclass factory so it can choose how view models are
    // built.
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
    // Views inflated through the cloned inflater see the wrapper and can therefore reach this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Only one thread builds the manager; the repeated null check inside the lock keeps a
      // waiting thread from making a second one.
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
    // The casts rely on the component implementing VirtualHomeFragmentInjector and on this object
    // being a VirtualHomeFragment; the flag is set before the call, so repeat calls do nothing.
    if (!injected) {
      injected = true;
      ((VirtualHomeFragmentInjector) generatedComponent())
      .injectVirtualHomeFragment(UnsafeCasts.<VirtualHomeFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    // Order is super, check, wrap, inject, matching the Context overload.
    super.onAttach(activity);
    // Checked before initContext fills the wrapper, so null marks the first attach.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
