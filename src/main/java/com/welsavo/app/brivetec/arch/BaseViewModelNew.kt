/*
 * ViewModel base that relies on viewModelScope instead of its own Job and exposes one-shot events
 * through the read-only viewEvent LiveData. onCleared disposes the Rx subscriptions.
 */
package com.welsavo.app.brivetec.arch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseViewModelNew : ViewModel(), ScreenVisibilityListener {

    val disposables = CompositeDisposable()

    private val internalViewEvent = MutableLiveData<ViewEvent<*>?>()
    val viewEvent: LiveData<ViewEvent<*>?> = internalViewEvent

    override fun onScreenInvisible() {

    }

    override fun onScreenVisible() {

    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Posts from a Default-dispatcher coroutine using postValue, so it can be called from any
     * thread. Two posts made before the main thread runs keep only the last one. Nothing is posted
     * after clearing, because viewModelScope is cancelled by then.
     */
    protected fun postViewEvent(event: ViewEvent<*>) {
        viewModelScope.launch(Dispatchers.Default) {
            internalViewEvent.postValue(event)
        }
    }


}
