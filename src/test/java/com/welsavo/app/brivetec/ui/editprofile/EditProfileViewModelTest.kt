package com.welsavo.app.brivetec.ui.editprofile

import androidx.room.Room
import app.brivetec.player.MemberManager
import app.error.ErrorInfoMapper
import app.platform.ResourceProvider
import app.profile.api.ProfileApi
import app.router.DispatcherProvider
import app.settings.preference.SharedPreferencesStore
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.database.BriveTecDatabase
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import logout.LogoutUseCase
import offline.OfflineRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import profile.edit.ProfileEditState
import repository.ContentRepository

@RunWith(RobolectricTestRunner::class)
class EditProfileViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java)
        .allowMainThreadQueries().build()

    /** A collaborator whose requests never answer. */
    private inline fun <reified T> pending(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ -> if (method.returnType == Single::class.java) Single.never<Any>() else null } as T

    private val dispatchers = object : DispatcherProvider {
        override val main: CoroutineDispatcher = Dispatchers.Main
        override val ioDispatcher: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override val defaultDispatcher: CoroutineDispatcher = Dispatchers.Unconfined
    }

    private val viewModel = EditProfileViewModel(
        MemberManager(pending<LogoutUseCase>(), pending<OfflineRepository>(), db, SharedPreferencesStore(context)),
        pending<ResourceProvider>(), pending<ContentRepository>(), pending<ProfileApi>(), pending<ErrorInfoMapper>(), dispatchers,
    )

    @Test
    fun aPartAddressOrAPhoneNotStartingWith09StopsTheUpdate() {
        val states = mutableListOf<ProfileEditState>()
        ShadowLooper.idleMainLooper()
        viewModel.flowState.observeForever { if (it != ProfileEditState.Idle) states.add(it) }
        viewModel.userNameTextChange("Amy")
        viewModel.userEmailTextChange("amy@example.com")
        viewModel.phoneTextChange("0812345678")
        viewModel.streetTextChange("Main Road 1")

        ShadowLooper.idleMainLooper()
        viewModel.finishClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ProfileEditState.FieldInvalid(false, false, true, true, true, false), states.last())

        viewModel.phoneTextChange("0912345678")
        viewModel.streetTextChange("")
        ShadowLooper.idleMainLooper()
        viewModel.finishClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ProfileEditState.UpdateProfile, states.last())
    }

    @Test
    fun aSavedProfileWhoseEmailIsVerifiedSaysDone() {
        val profileApi = Proxy.newProxyInstance(ProfileApi::class.java.classLoader, arrayOf(ProfileApi::class.java)) { _, method, _ ->
            if (method.name == "updateProfile") Single.just(true) else Single.never<Any>()
        } as ProfileApi
        val resources = object : ResourceProvider by pending<ResourceProvider>() {
            override fun getString(stringResId: Int, vararg formatArgs: Any?) = context.getString(stringResId)
        }
        val viewModel = EditProfileViewModel(
            MemberManager(pending<LogoutUseCase>(), pending<OfflineRepository>(), db, SharedPreferencesStore(context)),
            resources, pending<ContentRepository>(), profileApi, pending<ErrorInfoMapper>(), dispatchers,
        )
        val states = mutableListOf<ProfileEditState>()
        ShadowLooper.idleMainLooper()
        viewModel.flowState.observeForever { states.add(it) }
        viewModel.userNameTextChange("Amy")
        viewModel.userEmailTextChange("amy@example.com")

        ShadowLooper.idleMainLooper()
        viewModel.finishClick()
        ShadowLooper.idleMainLooper()
        assertEquals(
            ProfileEditState.UpdateProfileSuccess(context.getString(R.string.common_done)),
            states.filterIsInstance<ProfileEditState.UpdateProfileSuccess>().single(),
        )
    }
}
