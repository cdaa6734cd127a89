/*
 * Holds the state of a share-plan screen and exposes it through four read-only LiveData streams:
 * the list rows, the loading flag, whether the current user is the plan holder, and one-off screen
 * events. fetchOwnership loads the plan summary and turns it into rows through generateDataList.
 * deleteMember removes a member and then calls fetchOwnership again. fetchInviteUrl builds the
 * text to share. Each network chain subscribes on the io scheduler and observes on the main
 * thread. Each one sets the loading flag for its lifetime, routes failures to handleErrorDialog
 * and is added to disposables so it is disposed with the ViewModel.
 */
package com.welsavo.app.brivetec.ui.share.plan

import app.logging.Logger

import app.platform.ResourceProvider

import purchase2.PurchaseService

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.welsavo.app.brivetec.arch.BaseViewModelNew

import app.error.ErrorInfoMapper
import app.ext.addTo
import app.share.ShareEvent
import app.share.ShareListData
import app.brivetec.player.MemberManager
import api.model5.SharePlanSummary

class SharePlanViewModel(
    private val errorTransformer: ErrorInfoMapper,
    private val memberManager: MemberManager,
    private val purchaseRepo: PurchaseService,
    private val resourceProvider: ResourceProvider
) : BaseViewModelNew() {

    /**
     * Used as the log tag in every error callback below.
     */
    private val TAG = SharePlanViewModel::class.java.simpleName

    private val internalSceneState = MutableLiveData<ShareEvent>()
    /**
     * Starts as an empty list so observers have a value before the first fetch completes.
     */
    private val internalShareListData = MutableLiveData<List<ShareListData>>().apply { value = emptyList() }
    /**
     * Has no initial value, so observers get nothing until generateDataList has run once.
     */
    private val internalDescription = MutableLiveData<Boolean>()
    /**
     * Starts false so the screen begins without a spinner.
     */
    private val internalLoading = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Builds the rows from the summary, and also posts the holder flag as a side effect. The
     * holder row always comes first. Member rows and the add row are only built when the current
     * user is the holder.
     */
    private fun generateDataList(summary: SharePlanSummary): List<ShareListData> {
        val list = arrayListOf<ShareListData>()
        // A null holder makes the left side null, so the comparison only passes if the user id is
        // also null.
        if (summary.holder?.accountId == memberManager.user.getId()) {
            internalDescription.postValue(true)
            list.add(ShareListData(summary.holder?.accountId, resourceProvider.getDrawable(2131231599), 2131231855, summary.holder?.name, resourceProvider.getString(2131953178), summary.holder?.email, ShareListData.ShareItemStyle.HOLDER))

            summary.members?.forEach {
                list.add(ShareListData(it.accountId, resourceProvider.getDrawable(2131231599), 2131231855, it.name, resourceProvider.getString(2131953184), it.email, ShareListData.ShareItemStyle.MEMBER))
            }

            // Only an explicit false adds the row; a null count flag skips it. Example: persons 5
            // with 2 members gives 5 - 2 - 1 = 2 seats in the formatted text.
            if (summary.isMemberCountReached == false) {
                // Remaining seats: plan size minus current members and the holder
                list.add(ShareListData(null,
                        resourceProvider.getDrawable(2131231532),
                        2131231854,
                        resourceProvider.getString(2131953173),
                        null,
                        resourceProvider.getString(2131953187, (summary.plan?.persons?.toInt() ?: 0) - (summary.members?.size ?: 0) - 1),
                        ShareListData.ShareItemStyle.ADD))
            }
        } else {
            // A non-holder sees only the holder row.
            internalDescription.postValue(false)
            list.add(ShareListData(summary.holder?.accountId, resourceProvider.getDrawable(2131231599), 2131231855, summary.holder?.name, resourceProvider.getString(2131953178), summary.holder?.email, ShareListData.ShareItemStyle.HOLDER))
        }

        return list
    }

    /**
     * Turns any failure into a title and message and shows them as an error dialog event.
     */
    private fun handleErrorDialog(throwable: Throwable) {
        val transformedError = errorTransformer.toErrorInfo(throwable)
        internalSceneState.postValue(ShareEvent.ShowErrorDialog(
                transformedError.getTitle(),
                transformedError.getMessage()
        ))
    }

    /**
     * Only posts an event; the dialog itself is handled by the observer.
     */
    fun onAddClick() {
        internalSceneState.postValue(ShareEvent.ShowShareAddDialog)
    }

    /**
     * Asks for confirmation first; deleteMember is expected to run once the user confirms.
     */
    fun onDeleteClick(accountId: String) {
        internalSceneState.postValue(ShareEvent.ShowDeleteConfirmDialog(accountId))
    }

    fun deleteMember(accountId: String) {
        // The member's account id is passed as memberId.
        purchaseRepo.restorePurchases(memberId = accountId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { internalLoading.postValue(true) }
                .doFinally { internalLoading.postValue(false) }
                .subscribe(
                        {
                            // Refetches so the list drops the removed member; the snackbar event
                            // is posted right after this fetch is started, not after it finishes.
                            fetchOwnership()
                            internalSceneState.postValue(ShareEvent.ShowDeleteSuccessSnackBar)
                        },
                        {
                            handleErrorDialog(it)
                            Logger.e(TAG, "API share-member delete Error: $it")
                        }
                ).addTo(disposables)

    }

    fun fetchInviteUrl() {
        purchaseRepo.fetchPaymentInfo()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { internalLoading.postValue(true) }
                .doFinally { internalLoading.postValue(false) }
                .subscribe(
                        { response ->
                            if (response.inviteUrl.isNullOrEmpty()) {
                                internalSceneState.postValue(ShareEvent.ShowErrorDialog("", ""))
                            } else {
                                // The suffix is appended to the returned URL as is, then inserted
                                // into a formatted string resource to produce the share text.
                                val url = response.inviteUrl + "?openExternalBrowser=1"
                                val shareUrl = resourceProvider.getString(2131953183, url)
                                internalSceneState.postValue(ShareEvent.ShowShare(shareUrl))
                            }
                        },
                        {
                            handleErrorDialog(it)
                            Logger.e(TAG, "API fetchInviteUrl Error: $it")
                        }
                ).addTo(disposables)
    }

    fun fetchOwnership() {
        purchaseRepo.fetchOwnership()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { internalLoading.postValue(true) }
                .doFinally { internalLoading.postValue(false) }
                .subscribe(
                        { envelop ->
                            envelop.order?.sharePlanSummary?.let {
                                // If the order or its summary is null, the list keeps its previous
                                // value.
                                internalShareListData.postValue(generateDataList(it))
                            }
                        },
                        {
                            handleErrorDialog(it)
                            Logger.e(TAG, "API fetchOwnership Error: $it")
                        }
                ).addTo(disposables)
    }

    /**
     * This and the three getters below hand out the mutable holders typed as LiveData, so only
     * this class can post values.
     */
    internal val descriptionLiveData: LiveData<Boolean>
        get() = internalDescription

    internal val loadingLiveData: LiveData<Boolean>
        get() = internalLoading

    internal val sceneStateLiveData: LiveData<ShareEvent>
        get() = internalSceneState

    internal val shareListData: LiveData<List<ShareListData>>
        get() = internalShareListData

}
