package com.welsavo.app.brivetec.ui.faq.detail

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welsavo.app.brivetec.entity.faq.Faq
import com.welsavo.app.brivetec.entity.faq.FaqDetail
import com.google.firebase.analytics.FirebaseAnalytics

/** One FAQ category: its name as the title and its questions. */
class FaqDetailViewModel(
    private val faq: Faq,
    private val dramaName: String?,
    private val sourceScreen: String?,
    private val analytics: FirebaseAnalytics
) : ViewModel() {

    private val title = MutableLiveData(faq.categoryName)

    private val faqDetails = MutableLiveData(faq.details)

    fun getTitle(): LiveData<String> = title

    fun getFaqDetails(): LiveData<List<FaqDetail>> = faqDetails

    fun onOtherClick(title: String, otherText: String) = logClick("faq_other_click", title, otherText)

    fun onDetailClick(title: String, detailTitle: String) = logClick("faq_detail_click", title, detailTitle)

    private fun logClick(event: String, title: String, item: String) {
        analytics.logEvent(event, Bundle().apply {
            putString("title", title)
            putString("item", item)
            putString("drama_name", dramaName)
            putString("page_source", sourceScreen)
        })
    }
}
