package com.welsavo.app.brivetec.ui.schedule

import app.navigation.Navigator
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.schedule.Schedule
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import schedule.ui.ScheduleIntent
import schedule2.ScheduleRepository

/**
 * The schedule opens on the channel it was asked for only when the list has that channel, and the
 * channel and weekday filters narrow the dramas together.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleViewModelTest {

    private val schedule = Schedule(
        channelList = listOf("CH1", "CH2"),
        info = listOf(
            ScheduleInfo(dramaId = 1, weekday = "Mon", channelName = listOf("CH1", "CH2")),
            ScheduleInfo(dramaId = 2, weekday = "Tue", channelName = listOf("CH2")),
            ScheduleInfo(dramaId = 3, weekday = "Mon"),
        ),
    )

    private fun viewModel(): ScheduleViewModel {
        val koin = GlobalContext.get()
        val repo = object : ScheduleRepository {
            override fun fetchFullPage() = Single.just(schedule)
            override fun fetchHome() = Single.just(schedule)
        }
        val navigator = Proxy.newProxyInstance(
            Navigator::class.java.classLoader, arrayOf(Navigator::class.java)
        ) { _, _, _ -> null } as Navigator
        return ScheduleViewModel(koin.get(), repo, koin.get(), koin.get(), koin.get(), koin.get(), navigator, koin.get())
    }

    private fun ScheduleViewModel.load(channel: String?): ScheduleViewModel = apply {
        handleIntent(ScheduleIntent.LoadSchedule(channel))
        val deadline = System.currentTimeMillis() + 5000
        while (uiState.value.isLoading && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun aKnownChannelIsSelectedAndFiltersWithTheWeekday() {
        val all = RuntimeEnvironment.getApplication().getString(R.string.schedule_d_all)

        val unknown = viewModel().load("CH9")
        assertEquals(all, unknown.uiState.value.selectedChannel)
        assertEquals(listOf(1, 2, 3), unknown.uiState.value.filteredInfo.map { it.dramaId })

        val known = viewModel().load("CH2")
        assertEquals(listOf(1, 2), known.uiState.value.filteredInfo.map { it.dramaId })
        known.handleIntent(ScheduleIntent.SelectWeek("Mon"))
        assertEquals(listOf(1), known.uiState.value.filteredInfo.map { it.dramaId })
    }
}
