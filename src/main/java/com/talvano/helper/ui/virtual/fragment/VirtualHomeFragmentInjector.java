/*
 * Lets a Hilt component fill a VirtualHomeFragment's injected fields.
 */
package com.talvano.helper.ui.virtual.fragment;

public interface VirtualHomeFragmentInjector {
  void injectVirtualHomeFragment(VirtualHomeFragment fragment);
}
