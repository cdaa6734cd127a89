package com.welsavo.app.brivetec.ui.faq.main

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welsavo.app.brivetec.entity.faq.Faq
import com.welsavo.app.brivetec.entity.faq.FaqDetail
import com.welsavo.app.brivetec.entity.faq.FaqEnvelop
import com.welsavo.app.brivetec.router.PageRoute
import com.welsavo.app.brivetec.ui.faq.main.state.FaqMainState
import com.welsavo.app.brivetec.ui.faq.main.state.ProclamationState
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import repository.ContentRepository

/**
 * The help centre: the FAQ envelope (the common questions and the categories) of the static data,
 * as the lobby's start-up fetch caches it, fetched again on each load; a failed fetch shows the
 * cached envelope. The proclamation shows when the cached one is for the FAQ.
 */
class FaqMainViewModel(
    private val dramaName: String?,
    private val pageSource: String?,
    private val contentRepo: ContentRepository,
    private val analytics: FirebaseAnalytics
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val internalFaqDetails = MutableLiveData<List<FaqDetail>>()
    val faqDetails: LiveData<List<FaqDetail>> get() = internalFaqDetails

    private val internalFaqs = MutableLiveData<List<Faq>>()
    val faqs: LiveData<List<Faq>> get() = internalFaqs

    private val internalState = MutableLiveData<FaqMainState>(FaqMainState.Idle)
    val state: LiveData<FaqMainState> get() = internalState

    private val internalProclamation = MutableLiveData<ProclamationState>()
    val proclamation: LiveData<ProclamationState> get() = internalProclamation

    fun fetchFaqs() {
        internalState.value = FaqMainState.Loading
        internalState.value = FaqMainState.Loaded
        showProclamation()
        disposables.add(contentRepo.fetchFaqEnvelope()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                show(it)
                internalState.value = FaqMainState.Content
            }, {
                show(contentRepo.getCachedFaqEnvelope())
                internalState.value = FaqMainState.Idle
            }))
    }

    private fun show(envelope: FaqEnvelop) {
        internalFaqDetails.value = envelope.commons
        internalFaqs.value = envelope.faqs
    }

    private fun showProclamation() {
        val proclamation = contentRepo.getCachedProclamation()
        if (proclamation != null && proclamation.faqDisplay) {
            internalProclamation.value = ProclamationState.Titled(proclamation.title)
            internalProclamation.value = ProclamationState.Visible
        } else {
            internalProclamation.value = ProclamationState.Hidden
        }
    }

    fun onLinkClick() {
        contentRepo.getCachedProclamation()?.let { navigate(PageRoute.Link(it.embedUrl)) }
    }

    fun onProclamationClose() {
        internalProclamation.value = ProclamationState.Closed
    }

    fun onFaqClick(faq: Faq) = navigate(PageRoute.FaqDetail(faq, dramaName))

    fun onOtherClick(title: String, otherText: String) {
        logClick("faq_other_click", title, otherText)
        navigate(PageRoute.Feedback(dramaName, null))
    }

    fun onDetailClick(title: String, detailTitle: String) = logClick("faq_detail_click", title, detailTitle)

    /** The page is handed over once; the screen then shows its content again. */
    private fun navigate(route: PageRoute) {
        internalState.value = FaqMainState.Navigate(route)
        internalState.value = FaqMainState.Content
    }

    private fun logClick(event: String, title: String, item: String) {
        analytics.logEvent(event, Bundle().apply {
            putString("title", title)
            putString("item", item)
            putString("page_source", pageSource)
        })
    }

    override fun onCleared() {
        disposables.clear()
    }
}
