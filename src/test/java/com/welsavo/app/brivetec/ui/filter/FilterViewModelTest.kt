package com.welsavo.app.brivetec.ui.filter

import app.navigation.Navigator
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.Dimension
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.channel.Sort
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The board's summary reads the selected sort, then each dimension's choice: "all" shows the first
 * option, a picked option its alternative name or the last part of its key.
 */
@RunWith(RobolectricTestRunner::class)
class FilterViewModelTest {

    private fun viewModel(): FilterViewModel {
        val koin = GlobalContext.get()
        val navigator = Proxy.newProxyInstance(
            Navigator::class.java.classLoader, arrayOf(Navigator::class.java)
        ) { _, _, _ -> null } as Navigator
        return FilterViewModel(
            koin.get(), 1, emptyList(), "", null, emptyList(),
            koin.get(), koin.get(), koin.get(), navigator, koin.get(), koin.get(), koin.get(),
        )
    }

    @Test
    fun summaryJoinsTheSortAndEachDimensionsChoice() {
        val genre = Dimension(1, "genre", listOf(Option(Option.ID_ALL, "All", ""), Option(5, "genre/Action", "")))
            .apply { options[1].isSelected = true; setSelectedId(5) }
        val year = Dimension(2, "year", listOf(Option(Option.ID_ALL, "Any year", ""), Option(7, "2020", "Twenty")))
            .apply { setSelectedId(Option.ID_ALL) }
        val sort = Sort(id = 1, label = "Newest").apply { isSelected = true }
        val channel = Channel(1, "Films", 0, "", "", "", emptyList(), 0, 0, "", listOf(sort), listOf(genre, year))

        assertEquals("Newest．Action．Any year", viewModel().processConditionSimpleText(channel))
    }
}
