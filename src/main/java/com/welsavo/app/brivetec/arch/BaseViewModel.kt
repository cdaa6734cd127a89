/*
 * ViewModel that is also a CoroutineScope: coroutines launched on it run on the provider's default
 * dispatcher under one shared Job. onCleared disposes the Rx subscriptions and cancels that Job,
 * so both stop together with the ViewModel.
 */
package com.welsavo.app.brivetec.arch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welsavo.app.brivetec.entity.network.LoadingState
import app.router.DispatcherProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

open class BaseViewModel(val coroutinesDispatcherProvider: DispatcherProvider) :
    ViewModel(), ScreenVisibilityListener, CoroutineScope {

    open val loadingState = MutableLiveData<LoadingState>()
    val disposables = CompositeDisposable()

    private val job = Job()
    /**
     * The context is rebuilt on each access but always uses the same job, so a single cancel stops
     * every coroutine.
     */
    override val coroutineContext
        get() = job + coroutinesDispatcherProvider.defaultDispatcher

    override fun onScreenInvisible() {
    }

    override fun onScreenVisible() {
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        job.cancel()
    }
}
