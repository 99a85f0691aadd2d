/*
 * Declares a fragment that adds no members to Hilt_VirtualHomeFragment, typed with plain
 * ViewDataBinding.
 */
package com.talvano.helper.ui.virtual.fragment

import androidx.databinding.ViewDataBinding

class VirtualHomeFragment : Hilt_VirtualHomeFragment<ViewDataBinding>()
