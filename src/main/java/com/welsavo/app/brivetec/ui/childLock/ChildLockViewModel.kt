/*
 * Loads and updates the child lock state through ProfileApi and exposes the results as LiveData
 * for the child lock screen. All three requests use the same pattern: loading goes true on
 * subscribe and false when the stream ends, whether it succeeds or fails. Each subscription is
 * added to disposables from BaseViewModel. Values are set with postValue, so the callbacks may run
 * on any thread.
 */
package com.welsavo.app.brivetec.ui.childLock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.arch.BaseViewModel
import app.profile.api.ProfileApi
import app.router.DispatcherProvider
import app.ext.addTo
import app.logging.Logger

class ChildLockViewModel(private val accountRepo: ProfileApi, coroutinesDispatcherProvider: DispatcherProvider) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG = ChildLockViewModel::class.java.simpleName

    private val _internalNetwork = MutableLiveData<Boolean>()
    val network: LiveData<Boolean> = _internalNetwork

    private val _internalIsEnable = MutableLiveData<Boolean>()
    val isEnable: LiveData<Boolean> = _internalIsEnable

    private val _internalLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _internalLoading

    private val _internalShowMessageDialog = MutableLiveData<Boolean>()
    val showMessageDialog: LiveData<Boolean> = _internalShowMessageDialog

    init {
        fetchChildLockEnable()
    }

    /**
     * On success the network is marked reachable and the enabled flag is recorded. On failure only
     * network flips to false, and isEnable keeps its previous value.
     */
    fun fetchChildLockEnable() {
        accountRepo.getChildLock()
            .doOnSubscribe { _internalLoading.postValue(true) }
            .doFinally { _internalLoading.postValue(false) }
            .subscribe({
                _internalNetwork.postValue(true)
                _internalIsEnable.postValue(it.isEnabled)
            }, {
                _internalNetwork.postValue(false)
                Logger.error(TAG, "Fetch Child Lock Enable exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * Sends the inverse of the current flag with no pin, so true becomes false. If no fetch has
     * succeeded yet the value is null, and null is sent.
     */
    fun onEnableClick() {
        accountRepo.setPinEnabled(null, _internalIsEnable.value?.not())
            .doOnSubscribe { _internalLoading.postValue(true) }
            .doFinally { _internalLoading.postValue(false) }
            .subscribe({
                _internalIsEnable.postValue(it.enabled)
            }, {
                _internalShowMessageDialog.postValue(false)
                Logger.error(TAG, "Patch Child Lock Enable exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * Saving a pin always requests enabled true along with it.
     */
    fun patchPinCode(pin: String) {
        accountRepo.setPinEnabled(pin, true)
            .doOnSubscribe { _internalLoading.postValue(true) }
            .doFinally { _internalLoading.postValue(false) }
            .subscribe({
                _internalShowMessageDialog.postValue(true)
            }, {
                _internalShowMessageDialog.postValue(false)
                Logger.error(TAG, "Patch pin code exception.", it)
            })
            .addTo(disposables)
    }
}
