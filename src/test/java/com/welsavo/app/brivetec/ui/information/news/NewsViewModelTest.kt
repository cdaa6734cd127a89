package com.welsavo.app.brivetec.ui.information.news

import android.os.Looper
import app.error.AppError
import app.error.ErrorInfoMapper
import app.navigation.Navigator
import app.router.DispatcherProviderImpl
import com.welsavo.app.brivetec.Launcher
import app.network.OkHttpClientFactory
import news.RemoteNewsRepository
import newsstate.LoadState
import newsstate.ViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remote.drama.label.RetrofitLabelPageSource
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The news page's view model over the news repository and client, against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
class NewsViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theNewsPageShowsTheBackendsNewsAndOpensTheOneClicked() {
        val backend = Launcher.startBackend()
        val opened = mutableListOf<List<Any?>>()
        val navigator = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, args ->
            if (method.name == "openLink") opened += args.toList()
            null
        } as Navigator
        val errors = object : ErrorInfoMapper {
            override fun toErrorInfo(throwable: Throwable): AppError = throw AssertionError(throwable)
        }
        val viewModel = NewsViewModel(
            navigator,
            RemoteNewsRepository(RetrofitLabelPageSource(OkHttpClientFactory.createBasicClient(listOf()))),
            errors,
            DispatcherProviderImpl(),
        )

        val states = mutableListOf<ViewState>()
        viewModel.dataState.observeForever { states += it }
        viewModel.screenCreate()
        val deadline = System.currentTimeMillis() + 5_000
        while ((states.none { it is ViewState.Content } || viewModel.viewState.value !is LoadState.Pending) &&
            System.currentTimeMillis() < deadline
        ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        val news = states.filterIsInstance<ViewState.Content>().single().news
        assertEquals(listOf("Harbour Lights returns for a second season", "Winter schedule announced"), news.map { it.title })
        assertTrue(viewModel.viewState.value is LoadState.Pending)

        viewModel.newsClick(news[1])
        assertEquals(listOf("https://news.localhost/2", true, false, true), opened.single())
        backend.close()
    }
}
