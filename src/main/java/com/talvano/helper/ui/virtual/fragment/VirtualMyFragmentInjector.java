/*
 * Lets a Hilt component fill a VirtualMyFragment's injected fields.
 */
package com.talvano.helper.ui.virtual.fragment;

public interface VirtualMyFragmentInjector {
  void injectVirtualMyFragment(VirtualMyFragment fragment);
}
