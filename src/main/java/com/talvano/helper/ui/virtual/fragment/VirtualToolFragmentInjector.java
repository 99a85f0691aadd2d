/*
 * Lets a Hilt component fill a VirtualToolFragment's injected fields.
 */
package com.talvano.helper.ui.virtual.fragment;

public interface VirtualToolFragmentInjector {
  void injectVirtualToolFragment(VirtualToolFragment fragment);
}
