package com.welsavo.app.brivetec.ui.watchrecord

import app.cast.CastConnector
import app.drama3.DramaInfoCopy
import app.navigation.Navigator
import app.sync.WatchRecordRepository
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import player.state.PlayerState2

/**
 * In edit mode a tap selects a record and delete asks to confirm the selected records; with none
 * selected it asks to delete them all.
 */
@RunWith(RobolectricTestRunner::class)
class WatchRecordViewModelTest {

    private val rows = listOf("d1", "d2", "d3").map { id -> DramaInfoCopy().apply { dramaId = id; poster = "Drama $id" } }

    /** What the repository answers a fetch with. */
    private var served = rows

    private fun viewModel(): WatchRecordViewModel {
        val koin = GlobalContext.get()
        val records = Proxy.newProxyInstance(
            WatchRecordRepository::class.java.classLoader, arrayOf(WatchRecordRepository::class.java)
        ) { _, method, _ -> if (method.name.startsWith("fetch")) Single.just(served) else null } as WatchRecordRepository
        val navigator = Proxy.newProxyInstance(
            Navigator::class.java.classLoader, arrayOf(Navigator::class.java)
        ) { _, _, _ -> null } as Navigator
        return WatchRecordViewModel(
            koin.get(), navigator, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            records, koin.get(), koin.get(), CastConnector(RuntimeEnvironment.getApplication()),
            koin.get(), koin.get(),
        )
    }

    private fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

    @Test
    fun deleteConfirmsTheSelectedRecordsOrAllWhenNoneIsSelected() {
        val viewModel = viewModel()
        viewModel.screenStart()
        viewModel.actionClick()
        settle()

        viewModel.deleteClick()
        settle()
        assertTrue(viewModel.flowState.value is PlayerState2.Loading)

        viewModel.recordItemClick(2, rows[2])
        settle()
        viewModel.recordItemClick(0, rows[0])
        settle()
        viewModel.deleteClick()
        settle()
        val asked = viewModel.flowState.value as PlayerState2.WatchRecords
        assertEquals(setOf("d1", "d3"), asked.watchRecords.map { it.dramaId }.toSet())
    }

    @Test
    fun aRefreshedListDropsTheSelectionOfTheOldOne() {
        val viewModel = viewModel()
        viewModel.screenStart()
        viewModel.actionClick()
        settle()
        viewModel.recordItemClick(2, rows[2])
        settle()

        served = rows.take(1)
        viewModel.refresh()
        settle()
        viewModel.deleteClick()
        settle()
        assertTrue(viewModel.flowState.value is PlayerState2.Loading)
    }
}
