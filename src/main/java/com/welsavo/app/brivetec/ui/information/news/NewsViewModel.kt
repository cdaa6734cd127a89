/*
 * Loads news from a repository and publishes the result as two LiveData streams that the fragment
 * renders: ViewState for the spinner, content and errors, and LoadState for which group is shown.
 * Each fetch is an Rx subscription kept in the base class's disposables, and its callbacks post
 * state through coroutines on the main dispatcher. Both streams start as Shown and Empty before
 * any fetch.
 */
package com.welsavo.app.brivetec.ui.information.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.error.ErrorInfoMapper
import app.ext.addTo
import app.logging.Logger
import app.navigation.Navigator
import app.router.DispatcherProvider
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.news.News
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import news.NewsRepository
import newsstate.LoadState
import newsstate.ViewState

class NewsViewModel(private val router: Navigator,
                    private val newsRepo: NewsRepository,
                    private val errorTransformer: ErrorInfoMapper,
                    coroutinesDispatcherProvider: DispatcherProvider) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG = NewsViewModel::class.java.simpleName

    private val internalViewState = MutableLiveData<LoadState>()
    private val internalDataState = MutableLiveData<ViewState>()

    val viewState: LiveData<LoadState> = internalViewState
    val dataState: LiveData<ViewState> = internalDataState

    init {
        internalViewState.value = LoadState.Shown
        internalDataState.value = ViewState.Empty
    }

    /**
     * Each call adds a new subscription and does not cancel one still running. A fetch posts
     * Loading on subscribe, then Content or Error together with a LoadState, then Empty from
     * doFinally, which turns the spinner off.
     */
    private fun fetchNews() {
        newsRepo.fetchNews()
            .doOnSubscribe { handleDataStateChange(ViewState.Loading) }
            .doFinally { handleDataStateChange(ViewState.Empty) }
            .subscribe({
                   handleDataStateChange(ViewState.Content(it))
                   // A list with zero items posts Shown; a list of any other size posts Pending.
                   handleViewStateChange(if (it.isEmpty()) LoadState.Shown else LoadState.Pending)
               }, {
                   Logger.e(TAG, "Fetch news occur exception.", it)
                   handleDataStateChange(ViewState.Error(errorTransformer.toErrorInfo(it)))
                   handleViewStateChange(LoadState.Hidden)
               })
            .addTo(disposables)
    }

    private fun handleDataStateChange(c: ViewState) {
        // LiveData's value may only be set on the main thread, so each change is moved onto the
        // main dispatcher.
        GlobalScope.launch(coroutinesDispatcherProvider.main()) {
            internalDataState.value = c
        }
    }

    private fun handleViewStateChange(c: LoadState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) {
            internalViewState.value = c
        }
    }

    fun newsClick(news: News) {
        router.openLink(news.link, dChromeWebUI = true)
    }

    fun refresh() {
        fetchNews()
    }

    fun screenCreate() {
        fetchNews()
    }

}
