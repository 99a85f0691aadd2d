/*
 * Fragment base typed by a data-binding class; it declares nothing else.
 */
package com.talvano.helper.base

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseFragment<V : ViewDataBinding> : Fragment()
