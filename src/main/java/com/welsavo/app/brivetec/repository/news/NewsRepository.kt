package com.welsavo.app.brivetec.repository.news

import android.content.Context
import com.welsavo.app.brivetec.network.news.model.NewsItem
import io.reactivex.Single
import news.RemoteNewsRepository
import remote.drama.label.LabelPageSource

/** The news of `/news` for the older screens (RxJava 2), through [RemoteNewsRepository]. */
class NewsRepository(context: Context, apiService: LabelPageSource) {

    private val news = RemoteNewsRepository(apiService)

    fun getNews(): Single<List<NewsItem>> = Single.fromPublisher(news.fetchNews().toFlowable())
}
