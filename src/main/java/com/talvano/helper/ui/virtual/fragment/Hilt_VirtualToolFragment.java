/*
 * Wires Hilt field injection into a data-binding fragment. When attached it wraps the host context
 * once, builds a single FragmentComponentManager on first use, and calls the component as a
 * VirtualToolFragmentInjector to set the fragment's fields. getContext and onGetLayoutInflater
 * expose wrappers bound to that component, and view models are made through Hilt's default
 * factory. The wrapper is set up at the first attach or the first getContext call while a host is
 * attached.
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

public abstract class Hilt_VirtualToolFragment<V extends ViewDataBinding> extends BaseFragment<V>
        implements GeneratedComponentManagerHolder {
  /**
   * Built a single time by initContext from the host context and held from then on; getContext
   * gives this out instead of the raw context.
   */
  public ContextWrapper contextWrapper;

  /**
   * Only initContext sets it, just after the wrapper, so true means a wrapper is already present.
   */
  public boolean disableGetContextFix;

  /**
   * Volatile so a thread that skips the lock in componentManager still reads a complete manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentContextLock = new Object();

  /**
   * Stops a second injection pass when both onAttach overloads run for one attach.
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
    // Example: a detached fragment with the flag false gets null; with the flag true it gets the
    // wrapper built earlier, even though the host context is null.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands this fragment and the superclass factory to Hilt, which returns the factory view
    // models are created with.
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
    // Inflating through the cloned inflater gives new views a context that can reach this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Serializes the first creation; rechecking null inside the lock prevents a waiting thread
      // from building a second manager.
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
    // The component is cast to VirtualToolFragmentInjector and this object to VirtualToolFragment,
    // both assumed to hold; the flag is set beforehand, so any later call returns immediately.
    if (!injected) {
      injected = true;
      ((VirtualToolFragmentInjector) generatedComponent())
      .injectVirtualToolFragment(UnsafeCasts.<VirtualToolFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    // Follows the Context overload's order: super, check, wrap, inject.
    super.onAttach(activity);
    // Checked before initContext fills the wrapper, so null marks the first attach.
    // The condition fails only when an existing wrapper resolves to a different activity.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
