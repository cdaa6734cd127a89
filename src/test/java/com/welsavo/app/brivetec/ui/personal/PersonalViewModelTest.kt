package com.welsavo.app.brivetec.ui.personal

import androidx.room.Room
import app.brivetec.player.CastConnectionChecker
import app.brivetec.player.MemberManager
import app.callevex.QuavoNiaService
import app.cast.CastConnector
import app.router.DispatcherProviderImpl
import app.settings.preference.SharedPreferencesStore
import app.tracking2.AnalyticsEvents
import app.user.AccountState
import com.welsavo.app.brivetec.database.BriveTecDatabase
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PersonalViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java)
        .allowMainThreadQueries().build()
    private val preferences = SharedPreferencesStore(context)
    private val memberManager = MemberManager(done(), done(), db, preferences)

    /** A collaborator whose requests answer at once with nothing and whose texts are the method's name. */
    private inline fun <reified T> done(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ ->
        when (method.returnType) {
            Single::class.java -> Single.just(emptyList<Any>())
            String::class.java -> method.name
            else -> null
        }
    } as T

    private val viewModel = PersonalViewModel(
        AnalyticsEvents(), done(), done(), done(), done(), done(), done(), done(), done(), done(), done(), done(),
        done<QuavoNiaService>(), done(), memberManager, CastConnectionChecker(), CastConnector(context), done(),
        DispatcherProviderImpl(), preferences,
    )

    @Test
    fun aLoggedOutUserIsToldOfTheEndedSessionOnceAfterItWasMarked() {
        val states = mutableListOf<AccountState>()
        viewModel.flowState.observeForever { if (it != AccountState.Idle) states.add(it) }

        viewModel.screenStart()
        memberManager.markPending()
        viewModel.screenStart()
        viewModel.screenStart()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf<AccountState>(AccountState.Timeout), states)
    }
}
