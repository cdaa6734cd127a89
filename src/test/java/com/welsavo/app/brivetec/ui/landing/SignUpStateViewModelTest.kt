package com.welsavo.app.brivetec.ui.landing

import androidx.room.Room
import app.brivetec.player.MemberManager
import app.platform.ResourceProvider
import app.settings.preference.SharedPreferencesStore
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.tracker.EventReceiver
import com.welsavo.tracker.TrackerEvent
import events.AdImaDescription
import events.EpisodeListEvent
import io.reactivex.rxjava3.core.Single
import login2.SignUpState as SceneEvent
import logout.LogoutUseCase
import offline.OfflineRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import signup.SignUpAction
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SignUpStateViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java)
        .allowMainThreadQueries().build()
    private val preferences = SharedPreferencesStore(context)

    /** A collaborator whose requests succeed at once and whose texts are the method's name. */
    private inline fun <reified T> done(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ ->
        when (method.returnType) {
            Single::class.java -> Single.just(Unit)
            String::class.java -> method.name
            else -> null
        }
    } as T

    private val posted = mutableListOf<TrackerEvent>()
    private val receiver = object : EventReceiver {
        override fun post(event: TrackerEvent) {
            posted += event
        }
    }

    private fun viewModelFor(state: SignUpState) = SignUpStateViewModel(
        state, done<ResourceProvider>(),
        MemberManager(done<LogoutUseCase>(), done<OfflineRepository>(), db, preferences), receiver,
    )

    /** The events the screen receives, without the Idle that follows each. */
    private fun SignUpStateViewModel.events() = mutableListOf<SceneEvent>().also { list ->
        sceneEventLiveData.observeForever { if (it != SceneEvent.Idle) list.add(it) }
    }

    @Test
    fun anExistingMemberSignsInOrIsLoggedOutBeforeTheScreenClosesWithoutAnAction() {
        val viewModel = viewModelFor(SignUpState.ExistingMember("LINE"))
        val events = viewModel.events()
        viewModel.screenStart()
        assertTrue(posted.single() is EpisodeListEvent)

        viewModel.positiveClick()
        assertEquals(SignUpAction.SIGN_IN, (events.single() as SceneEvent.WithAction).signUpStateAction)

        viewModel.negativeClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2, events.size)
        assertEquals(null, (events.last() as SceneEvent.WithAction).signUpStateAction)
        assertEquals(false, viewModel.loadingLiveData.value)
    }

    @Test
    fun aNewMemberSignsUpOrClosesWithoutAnAction() {
        val viewModel = viewModelFor(SignUpState.NewMember("LINE"))
        val events = viewModel.events()
        viewModel.screenStart()
        assertTrue(posted.single() is AdImaDescription)

        viewModel.positiveClick()
        viewModel.negativeClick()
        assertEquals(
            listOf(SignUpAction.SIGN_UP, null),
            events.map { (it as SceneEvent.WithAction).signUpStateAction }
        )
    }
}
