/*
 * Declares a fragment that adds no members to Hilt_VirtualToolFragment, typed with plain
 * ViewDataBinding.
 */
package com.talvano.helper.ui.virtual.fragment

import androidx.databinding.ViewDataBinding

class VirtualToolFragment : Hilt_VirtualToolFragment<ViewDataBinding>()
