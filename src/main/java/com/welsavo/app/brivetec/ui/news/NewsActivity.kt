/*
 * Shows a refreshable list of news items and opens a tapped item's URL in WebActivity. onCreate
 * builds the repository and adapter before setupViews and setupListeners, because both use the
 * adapter, and then calls loadNews. loadNews stores the repository's result in items and hands
 * items to the adapter when the stream ends; pull-to-refresh runs the same call again. The toolbar
 * title comes from the extra that newIntent puts on the launching intent.
 */
package com.welsavo.app.brivetec.ui.news

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity2
import com.welsavo.app.brivetec.di.AppComponent
import com.welsavo.app.brivetec.network.news.model.NewsItem
import com.welsavo.app.brivetec.network.news.model.url
import com.welsavo.app.brivetec.repository.news.NewsRepository
import com.welsavo.app.brivetec.ui.webview.WebActivity
import com.welsavo.app.brivetec.widget.decoration.SpacingDecoration
import com.welsavo.utils.DensityUtils
import com.welsavo.utils.helper.ActivityHelper
import com.welsavo.utils.helper.StringUtils
import com.welsavo.widget.recyclerview.BaseRecyclerAdapter
import app.newsui.NewsAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_news.*

@SuppressLint("CheckResult")
class NewsActivity : BaseActivity2() {

    private lateinit var newsRepo: NewsRepository
    private lateinit var newsAdapter: NewsAdapter

    // Last list received from the repository; it starts empty and each load replaces it rather
    // than adding to it.
    private var items: List<NewsItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_news)
        ActivityHelper.init(this)

        newsRepo = NewsRepository(this, AppComponent.getInstance().getApiService())
        newsAdapter = NewsAdapter()

        setupViews()
        setupListeners()

        loadNews()
    }

    private fun setupViews() {
        toolbar_title.text = intent.getStringExtra(NEWS_TITLE)

        // The refresh spinner moves from offset 0 to 20dp, converted to pixels, and scales as it
        // appears.
        news_refresh.setProgressViewOffset(true, 0, DensityUtils.dpToPx(20f))

        news_list.layoutManager = LinearLayoutManager(this)

        news_list.addItemDecoration(SpacingDecoration.Builder()
                .spacing(DensityUtils.dpToPx(8f))
                .left(DensityUtils.dpToPx(26f))
                .right(DensityUtils.dpToPx(26f))
                .top(DensityUtils.dpToPx(16f))
                .bottom(DensityUtils.dpToPx(16f))
                .build())

        news_list.adapter = newsAdapter
    }

    private fun setupListeners() {
        back.setOnClickListener {
            onBackPressed()
        }

        // Each pull starts a new subscription through loadNews.
        news_refresh.setOnRefreshListener { loadNews() }

        newsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<NewsItem> {
            override fun onItemClick(i: Int, view: View, data: NewsItem, tag: String?) {
                // Items whose url fails StringUtils.isNotEmpty are ignored, so the !! below only
                // runs after that check passes.
                if (StringUtils.isNotEmpty(data.url)) {
                    val url = data.url!!
                    ActivityHelper.startActivity(this@NewsActivity, WebActivity.newIntent(this@NewsActivity, url = url))
                }
            }
        })
    }

    private fun loadNews() {
        // doFinally sits above subscribe, so its action runs after the success or error Consumer
        // has set items. The adapter then gets the new list, or an empty one after an error. If
        // the subscription is disposed before a result arrives, the action still runs and shows
        // the previous items.
        newsRepo.getNews()
                .doOnSubscribe(Consumer { news_refresh?.isRefreshing = true })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action {
                    // The safe call skips the spinner update if the view reference is null when
                    // the stream ends.
                    news_refresh?.isRefreshing = false
                    // Shows the loaded items, or an empty list after an error
                    newsAdapter.setItems(items)
                })
                .subscribe(Consumer { items = it }, Consumer { items = ArrayList() })
    }

    companion object {

        fun newIntent(context: Context, title: String?): Intent {
            val intent = Intent(context, NewsActivity::class.java)
            intent.putExtra(NEWS_TITLE, title)
            return intent
        }

        /**
         * Key shared by newIntent and setupViews; if the extra is missing, the title is null.
         */
        private const val NEWS_TITLE = "title"
    }
}
