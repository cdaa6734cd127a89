package com.welsavo.app.brivetec.ui.drama.info

import app.cast.CastConnector
import app.navigation.Navigator
import com.google.gson.Gson
import com.welsavo.app.brivetec.App
import drama.FeedItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DramaInfoViewModelTest {

    private val opened = mutableListOf<List<Any?>>()

    /** Records the dramas the page opens; answers nothing else. */
    private val navigator = Proxy.newProxyInstance(
        Navigator::class.java.classLoader, arrayOf(Navigator::class.java)
    ) { _, method, args ->
        if (method.name == "showDramaInfo") opened += args.toList().take(2)
        null
    } as Navigator

    private val viewModel = GlobalContext.get().run {
        DramaInfoViewModel(
            "1", "drama", null, navigator, App.sessionBridge,
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), CastConnector(RuntimeEnvironment.getApplication()), get(), get(), get(),
            App.trackerRegistry, get(), get(), get(), get(), get(), get(),
        )
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aRecommendedItemOpensByItsDramaIdElseByItsIdAndWithNeitherNothingOpens() {
        val gson = Gson()
        viewModel.recommendationClick(0, gson.fromJson("""{"dramaId":"7","id":"8","name":"Seven"}""", FeedItem::class.java))
        viewModel.recommendationClick(1, gson.fromJson("""{"id":"8"}""", FeedItem::class.java))
        viewModel.recommendationClick(2, gson.fromJson("""{"name":"None"}""", FeedItem::class.java))

        assertEquals(listOf(listOf("7", "Seven"), listOf("8", "")), opened)
    }
}
