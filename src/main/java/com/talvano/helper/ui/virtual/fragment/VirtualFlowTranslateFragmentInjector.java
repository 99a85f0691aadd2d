/*
 * Lets a Hilt component fill a VirtualFlowTranslateFragment's injected fields.
 */
package com.talvano.helper.ui.virtual.fragment;

public interface VirtualFlowTranslateFragmentInjector {
  void injectVirtualFlowTranslateFragment(VirtualFlowTranslateFragment fragment);
}
