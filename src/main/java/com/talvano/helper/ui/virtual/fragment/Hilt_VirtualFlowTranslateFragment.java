/*
 * Gives a data-binding fragment Hilt field injection. On attach it wraps the host context, lazily
 * builds one FragmentComponentManager, and casts that component to
 * VirtualFlowTranslateFragmentInjector to fill the fragment's fields. getContext and the layout
 * inflater hand out component-aware wrappers, and the view model factory is routed through Hilt's
 * defaults. The wrapper is built once, on the first attach or on the first getContext call while a
 * host exists.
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

public abstract class Hilt_VirtualFlowTranslateFragment<V extends ViewDataBinding> extends BaseFragment<V>
        implements GeneratedComponentManagerHolder {
  /**
   * Built once by initContext from the host context and kept for the fragment's lifetime;
   * getContext returns it instead of the raw context.
   */
  public ContextWrapper contextWrapper;

  /**
   * Only set inside initContext, together with contextWrapper, so it can be true only once a
   * wrapper exists.
   */
  public boolean disableGetContextFix;

  /**
   * Volatile so the double-checked read in componentManager sees a fully built manager from any
   * thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentContextLock = new Object();

  /**
   * Guards inject so the component fills the fields at most once, even when both onAttach
   * overloads run for one attach.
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
    // Example: before attach super.getContext() is null and the flag is false, so null comes back;
    // with the flag true the cached wrapper is returned even with no host, since the flag is only
    // set where the wrapper is made.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes this fragment and the superclass factory to Hilt, which decides which factory view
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
    // Cloning the inflater with a component-aware wrapper lets views inflated for this fragment
    // reach its component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // The lock makes concurrent first callers share one manager; the inner null check stops a
      // thread that waited from replacing it.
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
    // Both casts assume the component implements the injector interface and that this object is a
    // VirtualFlowTranslateFragment; setting the flag first makes a later call return at once.
    if (!injected) {
      injected = true;
      ((VirtualFlowTranslateFragmentInjector) generatedComponent())
      .injectVirtualFlowTranslateFragment(UnsafeCasts.<VirtualFlowTranslateFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    // Runs super first, then the check, wrapping and injection, the same order the Context
    // overload uses.
    super.onAttach(activity);
    // Checked before initContext fills the wrapper, so null marks the first attach.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained."
        );
    initContext();
    inject();
  }
}
