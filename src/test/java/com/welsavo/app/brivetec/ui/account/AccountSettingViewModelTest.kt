package com.welsavo.app.brivetec.ui.account

import androidx.room.Room
import app.billing2.UserProfile
import app.brivetec.player.MemberManager
import app.effect.Effect
import app.error.ErrorInfoMapper
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.platform.UrlResolver
import app.profile.api.ProfileApi
import app.settings.preference.SharedPreferencesStore
import app.subtitle.repository.SubtitleSettingsRepository
import app.subtitle.repository.SubtitleSettingsRepositoryImpl
import com.welsavo.app.brivetec.database.BriveTecDatabase
import io.reactivex.rxjava3.core.Single
import logout.LogoutUseCase
import offline.OfflineRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AccountSettingViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java)
        .allowMainThreadQueries().build()
    private val memberManager = MemberManager(done<LogoutUseCase>(), done<OfflineRepository>(), db, SharedPreferencesStore(context))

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

    private val viewModel = AccountSettingViewModel(
        done<ProfileApi>(), done<SubtitleSettingsRepository>(), done<ResourceProvider>(), memberManager,
        done<Navigator>(), done<ErrorInfoMapper>(), done<UrlResolver>(),
    )

    private fun effects() = mutableListOf<Effect>().also { list ->
        viewModel.accountDeletionEvent.observeForever { if (it != Effect.Empty) list.add(it) }
    }

    @Test
    fun onlyAMemberWithoutSubscriptionIsLedToTheDeletionConfirmations() {
        val effects = effects()
        viewModel.accountDeletionClick()
        viewModel.accountDeletionConfirmClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(Effect.ShowFirstWarningDialog, Effect.ShowSecondConfirmationDialog), effects)

        db.profileDao.saveUserProfile(UserProfile("m1", name = "Member", isVip = true))
        val deadline = System.currentTimeMillis() + 5000
        while (!memberManager.user.isVip() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        effects.clear()
        viewModel.accountDeletionClick()
        viewModel.accountDeletionConfirmClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(Effect.ShowSubscriptionWarningDialog, Effect.ShowSubscriptionWarningDialog), effects)
    }

    @Test
    fun deletingTheAccountForgetsTheSubtitleLanguagesChosenForASeries() {
        val subtitles = SubtitleSettingsRepositoryImpl(db, SharedPreferencesStore(context))
        subtitles.saveLocales("1001", "zh-TW", "en").blockingGet()
        val deleting = AccountSettingViewModel(
            done<ProfileApi>(), subtitles, done<ResourceProvider>(), memberManager,
            done<Navigator>(), done<ErrorInfoMapper>(), done<UrlResolver>(),
        )
        deleting.accountDeletionDoubleConfirmClick()
        val deadline = System.currentTimeMillis() + 5000
        while (subtitles.getDramaSubtitle("1001").blockingGet() != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertNull(subtitles.getDramaSubtitle("1001").blockingGet())
    }
}
