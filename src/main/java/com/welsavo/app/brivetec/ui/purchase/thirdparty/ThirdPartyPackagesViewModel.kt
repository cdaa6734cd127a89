/*
 * Loads package groups together with the user profile and publishes the outcome as scene states
 * for a packages screen. fetchData zips the two Singles, sets the scene to refreshing on subscribe
 * and to idle on termination. It then reports success, or an error when the request fails or
 * returns no groups. Each scene change is launched on the main dispatcher, and the same step sets
 * refreshStatus to match the scene. The two navigation methods pass the chosen package's data to
 * the router.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.profile.api.ProfileApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.entity.purchase.PackageGroup
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType
import app.router.DispatcherProvider
import app.ext.addTo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.support.asMutableLiveData
import app.logging.Logger
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import app.billing2.UserProfile
import purchase2.PurchaseService
import app.platform.ResourceProvider

class ThirdPartyPackagesViewModel(
    private val router: Navigator,
    private val memberManager: MemberManager,
    private val accountRepo: ProfileApi,
    private val purchaseRepo: PurchaseService,
    private val resourceProvider: ResourceProvider,
    coroutinesDispatcherProvider: DispatcherProvider
): BaseViewModel(coroutinesDispatcherProvider) {
    private val TAG = ThirdPartyPackagesViewModel::class.java.simpleName

    sealed class SceneState {
        class IdleScene(): SceneState()
        class ErrorScene(private val error: Throwable): SceneState()
        class SuccessScene(val data: Pair<UserProfile, List<PackageGroup>>): SceneState()
        class RefreshingScene(): SceneState()
    }

    /**
     * Exposed as read-only LiveData. Writes go through asMutableLiveData.
     */
    val refreshStatus: LiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Set only in changeSceneTo, in the same step as refreshStatus.
     */
    val sceneState: LiveData<SceneState> = MutableLiveData<SceneState>()
    private val pageData: LiveData<Pair<UserProfile, List<PackageGroup>>> = MutableLiveData<Pair<UserProfile, List<PackageGroup>>>()

    private fun changeSceneTo(scene: SceneState) {
        Logger.d(TAG, "change to scene: $scene")
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            // True only for RefreshingScene; IdleScene, SuccessScene and ErrorScene all set it to
            // false.
            refreshStatus.asMutableLiveData().value = scene is SceneState.RefreshingScene
            sceneState.asMutableLiveData().value =  scene
        }
    }

    fun fetchData() {
        val b = BiFunction<List<PackageGroup>, UserProfile, Pair<List<PackageGroup>, UserProfile>>{ g, p ->
            g to p
        }
        // Users who are not logged in get an anonymous profile from Single.just, so only logged-in
        // users cause a profile request.
        val profileSingle: Single<UserProfile> = if (memberManager.isLoggedIn) {
            accountRepo.fetchProfile()
        } else {
            Single.just(UserProfile.getAnonymous())
        }
        val packageGroups: Single<List<PackageGroup>> = purchaseRepo.fetchPackageGroups()
        packageGroups.zipWith(profileSingle, {
            gs: List<PackageGroup>, p: UserProfile ->
            Logger.d(TAG, "zipping profile")
            Logger.d(TAG, "zipping profile size: ${gs.size}")
            p to gs
        })
            .doOnSubscribe() { changeSceneTo(SceneState.RefreshingScene()) }
            .doOnTerminate { changeSceneTo (SceneState.IdleScene()) }
            .subscribe({
                Logger.d(TAG, "fetchData done")
                GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
                    pageData.asMutableLiveData().postValue(it)
                }
                Logger.d(TAG, "fetchData done 1")
                Logger.d(TAG, "fetchData done size: ${it.second.size}")
                // it.first is the profile and it.second is the group list. An empty list counts as
                // an error even though both requests succeeded.
                if (it.second.isEmpty()) {
                    changeSceneTo(SceneState.ErrorScene(IllegalStateException("It should have some data.")))
                } else {
                    changeSceneTo(SceneState.SuccessScene(it))
                }
            }, {
                changeSceneTo(SceneState.ErrorScene(it))
            }).addTo(disposables)
    }

    fun navToContentsInPackage(pkg: Package) {
        // Uses only the first channel id, so the package is expected to have at least one. The
        // second argument is passed as an empty list.
        router.showFilter(
            pkg.channelIds[0],
            listOf(),
        )
    }

    fun navToOffersInPackage(pkg: Package) {
        router.showThirdPartyPackage(PackageType.ThirdParty(pkg.id, pkg.name))
    }
}
