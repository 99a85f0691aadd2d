/*
 * Declares a fragment that adds no members to Hilt_VirtualMyFragment, typed with plain
 * ViewDataBinding.
 */
package com.talvano.helper.ui.virtual.fragment

import androidx.databinding.ViewDataBinding

class VirtualMyFragment : Hilt_VirtualMyFragment<ViewDataBinding>()
