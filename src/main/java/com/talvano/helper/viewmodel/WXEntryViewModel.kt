/*
 * Declares a Hilt view model that receives CommonRepository by injection but has no methods, and a
 * provider returning its class name as a string.
 */
package com.talvano.helper.viewmodel

import androidx.lifecycle.ViewModel
import com.talvano.helper.net.repository.CommonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WXEntryViewModel @Inject constructor(private val repository: CommonRepository) : ViewModel()

object WXEntryViewModelKeyProvider {
    @JvmStatic
    fun provide(): String = "com.talvano.helper.viewmodel.WXEntryViewModel"
}
