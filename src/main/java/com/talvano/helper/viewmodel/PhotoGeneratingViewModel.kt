/*
 * Declares an empty Hilt view model, and a provider that returns a string equal to that view
 * model's fully qualified class name.
 */
package com.talvano.helper.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PhotoGeneratingViewModel @Inject constructor() : ViewModel()

object PhotoGeneratingViewModelKeyProvider {
    @JvmStatic
    fun provide(): String = "com.talvano.helper.viewmodel.PhotoGeneratingViewModel"
}
