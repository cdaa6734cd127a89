/*
 * Loads the user profile through the profile API and republishes it as LiveData for the screen to
 * observe. fetchUserProfile subscribes to the API's stream and passes each result to
 * handleUserProfile, which sets the value on the main dispatcher. Failures are only logged, and
 * the subscription is added to disposables.
 */
package com.welsavo.app.brivetec.ui.middleware

import app.profile.api.ProfileApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.arch.BaseViewModel
import app.router.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import app.billing2.UserProfile
import app.ext.addTo

class MiddlewareViewModel(
    private val accountRepo: ProfileApi,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG = MiddlewareViewModel::class.java.simpleName

    private val internalUserProfile = MutableLiveData<UserProfile>()
    val userProfile: LiveData<UserProfile> = internalUserProfile

    private fun handleUserProfile(profile: UserProfile) {
        // LiveData.setValue must run on the main thread, so the write is moved there whatever
        // thread the subscription delivers on.
        viewModelScope.launch(Dispatchers.Main) {
            internalUserProfile.value = profile
        }
    }

    fun fetchUserProfile() {
        accountRepo.fetchProfile()
            .subscribe(this::handleUserProfile) {
                Logger.error(TAG, "Fetch profile occur exception.", it)
            }
            .addTo(disposables)
    }
}
