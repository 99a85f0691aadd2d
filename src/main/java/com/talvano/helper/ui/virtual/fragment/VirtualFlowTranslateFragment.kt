/*
 * Declares a fragment that adds no members to Hilt_VirtualFlowTranslateFragment, typed with plain
 * ViewDataBinding.
 */
package com.talvano.helper.ui.virtual.fragment

import androidx.databinding.ViewDataBinding

class VirtualFlowTranslateFragment : Hilt_VirtualFlowTranslateFragment<ViewDataBinding>()
