package com.welsavo.app.brivetec.ui.lobby

import androidx.room.Room
import app.brivetec.player.MemberManager
import app.settings.preference.SharedPreferencesStore
import app.tracking2.AnalyticsEvents
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.ui.lobby.LobbyViewModel.Page
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import lobbystate.SceneEvent
import lobbystate.SceneState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import tracking.Tracker
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class LobbyViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java)
        .allowMainThreadQueries().build()
    private val preferences = SharedPreferencesStore(context)

    /** A collaborator whose requests never answer; page and splash rules don't call them. */
    private inline fun <reified T> idle(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ ->
        when (method.returnType) {
            Single::class.java -> Single.never<Any>()
            io.reactivex.Single::class.java -> io.reactivex.Single.never<Any>()
            Maybe::class.java -> Maybe.never<Any>()
            java.lang.Boolean.TYPE -> false
            else -> null
        }
    } as T

    private val viewModel = LobbyViewModel(
        idle(), idle(), idle(), db, idle(), idle(), idle(), idle(), idle(), idle(), preferences,
        idle(), idle(), MemberManager(idle(), idle(), db, preferences), idle(), idle(), idle(), idle(),
        Tracker(idle()), AnalyticsEvents(),
    )

    private val events = mutableListOf<SceneEvent>().also { list ->
        viewModel.sceneEventLiveData.observeForever { if (it != SceneEvent.None) list.add(it) }
    }

    @Test
    fun aTabClickChangesThePageOnceAndAReselectAsksThePageToReact() {
        assertEquals(Page.HOME, viewModel.getCurrentPage())

        viewModel.tabPersonalClick()
        assertEquals(Page.HOME to Page.PERSONAL, viewModel.pageLiveData.value)
        assertEquals(R.string.text_personal, viewModel.toolbarDataLiveData.value?.resId)
        assertTrue(viewModel.scanVisibleLiveData.value!!)

        viewModel.tabInformationClick()
        assertEquals(Page.PERSONAL to Page.INFORMATION, viewModel.pageLiveData.value)
        assertFalse(viewModel.scanVisibleLiveData.value!!)
        assertFalse(viewModel.searchVisibleLiveData.value!!)

        viewModel.tabInformationClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Page.PERSONAL to Page.INFORMATION, viewModel.pageLiveData.value)
        assertEquals(listOf(SceneEvent.PageTarget(Page.INFORMATION)), events)
    }

    @Test
    fun theSplashDismissShowsTheLobbyAndBackTwiceLeaves() {
        assertEquals(SceneState.Concealed, viewModel.sceneStateLiveData.value)

        viewModel.splashDismiss()
        viewModel.systemBackClick()
        viewModel.systemBackClick()
        ShadowLooper.idleMainLooper()

        assertEquals(SceneState.Visible, viewModel.sceneStateLiveData.value)
        assertEquals(
            listOf(SceneEvent.Loading, SceneEvent.Ready, SceneEvent.Closed, SceneEvent.PressBackAgain, SceneEvent.Dismissed),
            events
        )
    }
}
