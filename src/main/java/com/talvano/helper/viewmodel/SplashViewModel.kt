/*
 * Runs the user-info query on viewModelScope, so a query still running is cancelled when the view
 * model is cleared. Every call launches its own query with empty parameters. When calls overlap,
 * whichever finishes last sets userInfoResult. Errors change nothing but the LiveData.
 */
package com.talvano.helper.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvano.helper.entity.UserInfo
import com.talvano.helper.manager.UserManager
import com.talvano.helper.net.base.Result
import com.talvano.helper.net.repository.CommonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(private val repository: CommonRepository) : ViewModel() {

    /** The answer of the last user-info query; a success is kept as UserManager.userInfo first. */
    val userInfoResult = MutableLiveData<Result<UserInfo>>()

    fun queryUserInfo() {
        viewModelScope.launch {
            val result = repository.queryUserInfo(hashMapOf())
            if (result is Result.Success) {
                UserManager.userInfo = result.data
            }
            // Setting value rather than posting it works because viewModelScope resumes on the
            // main thread, so observers receive the result straight away.
            userInfoResult.value = result
        }
    }
}

object SplashViewModelKeyProvider {
    @JvmStatic
    fun provide(): String = "com.talvano.helper.viewmodel.SplashViewModel"
}
