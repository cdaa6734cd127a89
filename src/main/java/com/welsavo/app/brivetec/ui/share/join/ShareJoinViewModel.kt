/*
 * Redeems a share-plan invite code through PurchaseService and publishes the outcome as LiveData
 * for the join screen. The loading flag turns on at subscription and off when the stream ends.
 * Success posts Joined. Failure maps the throwable to an AppError, posts Failed with its title and
 * message, traces an impression for some codes and logs the error. Each subscription is added to
 * the inherited disposables, so it ends with the view model.
 */
package com.welsavo.app.brivetec.ui.share.join

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.error.AppError
import app.error.ErrorInfoMapper
import app.event2.ImpressionEvent
import app.event2.ShareJoinScreenViewEvent
import app.ext.addTo
import app.logging.Logger
import purchase2.PurchaseService
import share.join.ui.SceneState

class ShareJoinViewModel(
    private val errorTransformer: ErrorInfoMapper,
    private val purchaseRepo: PurchaseService,
) : BaseViewModelNew() {

    private val TAG = ShareJoinViewModel::class.java.simpleName

    @Suppress("MemberVisibilityCanBePrivate")
    private val internalSceneState = MutableLiveData<SceneState>()
    internal val sceneStateLiveData: LiveData<SceneState>
        get() = internalSceneState

    @Suppress("MemberVisibilityCanBePrivate")
    private val internalLoading = MutableLiveData<Boolean>().apply { value = false }
    internal val loadingLiveData: LiveData<Boolean>
        get() = internalLoading

    @Suppress("CheckResult")
    fun joinSharePlan(inviteCode: String) {
        // postValue is used because no scheduler is set here and the callbacks may run off the
        // main thread. doFinally clears loading after success, after error, or on disposal.
        purchaseRepo.redeemInviteCode(inviteCode = inviteCode)
            .doOnSubscribe { internalLoading.postValue(true) }
            .doFinally { internalLoading.postValue(false) }
            .subscribe(
                { internalSceneState.postValue(SceneState.Joined) },
                {
                    errorTransformer.toErrorInfo(throwable = it).also { errorInfo ->
                        internalSceneState.postValue(
                            SceneState.Failed(
                                title = errorInfo.getTitle(),
                                message = errorInfo.getMessage(),
                            )
                        )
                        traceShareJoinErrorEvent(errorInfo)
                        Logger.log(TAG, "API share-member join error: $errorInfo")
                    }
                },
            )
            .addTo(disposables)
    }

    fun tracePageView() {
        MobileEventReceiver.getInstance().post(ShareJoinScreenViewEvent())
    }

    /**
     * Posts a tracking event for the share-join error codes that have a sub-event name.
     */
    private fun traceShareJoinErrorEvent(errorInfo: AppError) {
        // Only 9249, 9250 and 9251 have a sub-event name. For example, 9250 posts
        // ImpressionEvent("USER_UNQUALIFIED"), while 9252 yields null and posts nothing.
        val subEvent = when (errorInfo.errorCode) {
            9249 -> "LINK_EXPIRED"
            9250 -> "USER_UNQUALIFIED"
            9251 -> "PLAN_FULL"
            else -> null
        }

        if (subEvent != null) {
            MobileEventReceiver.getInstance().post(
                ImpressionEvent(subEvent)
            )
        }
    }
}
