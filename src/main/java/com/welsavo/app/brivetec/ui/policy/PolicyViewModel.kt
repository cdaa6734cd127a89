/*
 * Drives a policy-acceptance dialog whose content, validation and submit path depend on the
 * PolicyMode it is built with. The scene state is built once from the mode, the policies and the
 * member's stored name and email. Checkbox and text callbacks then update the policies or the
 * cached name and email, and recompute whether confirm is enabled. Confirming sends the policies,
 * then the profile for SignUp and Update, and reports the outcome as a one-shot scene event.
 */
package com.welsavo.app.brivetec.ui.policy

import app.profile.api.ProfileApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.entity.account.Policy
import com.welsavo.tracker.EventReceiver
import app.error.ErrorInfoMapper
import event.DownloadTarget
import event.SignUpStartEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.ext.addTo
import app.dialog.state.DialogState
import app.dialog.state.PolicyDialogData
import app.support.isNotBlankText
import validation.matchesEmail

class PolicyViewModel(
    private val policyMode: PolicyMode,
    private val policies: List<Policy>,
    private val accountRepo: ProfileApi,
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val router: Navigator,
    private val eventReceiver: EventReceiver,
    private val errorTransformer: ErrorInfoMapper
) : BaseViewModelNew() {

    private val TAG = PolicyViewModel::class.java.simpleName

    /**
     * Seeded from the stored member so the dialog opens with current values; replaced by the text
     * callbacks and sent by updateProfile.
     */
    private var userName: String = memberManager.user.getName()
    private var userEmail: String = memberManager.user.getEmail()

    /**
     * Changes only when checkAllFieldValid runs, so confirm stays disabled until the first
     * checkbox or text change, even if everything is already valid.
     */
    private val internalConfirmEnabled = MutableLiveData<Boolean>().apply { value = false }
    private val internalLoading = MutableLiveData<Boolean>().apply { value = false }
    private val internalSceneState = MutableLiveData<PolicyDialogData>().apply {
        // SignUp and Update show name and email; Info shows neither and is the only mode with a
        // non-empty cancel label. The Policy objects are the ones policyCheckedChanged mutates.
        value = when (policyMode) {
            is PolicyMode.SignUp -> PolicyDialogData.WithUser(
                policies = policies,
                message = resourceProvider.getString(R.string.customer_policy_label_title_signup_policies, policyMode.signUpWay),
                cancelString = "",
                userName = userName,
                userEmail = userEmail
            )
            is PolicyMode.Update -> PolicyDialogData.WithUserAndDescription(
                policies = policies,
                message = resourceProvider.getString(R.string.customer_policy_label_title_update_policies),
                cancelString = "",
                description = resourceProvider.getString(R.string.customer_policy_label_description_update_policies),
                userName = userName,
                userEmail = userEmail
            )
            is PolicyMode.Info -> PolicyDialogData.WithDescription(
                policies = policies,
                message = resourceProvider.getString(R.string.customer_policy_label_title_info_policies),
                cancelString = resourceProvider.getString(R.string.customer_policy_button_label_confirm),
                description = resourceProvider.getString(R.string.customer_policy_label_description_update_policies)
            )
        }
    }
    private val internalSceneEvent = MutableLiveData<DialogState>().apply { value = DialogState.Dismiss }

    private fun checkAllFieldValid() {
        // In Info, nameValid is always true, so only the checkboxes decide. Example: SignUp with
        // name "  " gives nameValid false, and confirm stays disabled whatever the policies say.
        val namePrecondition = policyMode is PolicyMode.SignUp || policyMode is PolicyMode.Update
        val nameValid = if (namePrecondition) {
            userName.isNotBlankText() && userEmail.isNotBlankText() && userEmail.matchesEmail()
        } else {
            true
        }

        // An empty policy list leaves this true.
        var isAllPolicyChecked = true
        for (i in policies) {
            if(!i.accept){
                isAllPolicyChecked = false
                break
            }
        }

        handleConfirmEnabledChange(nameValid && isAllPolicyChecked)
    }

    private fun getSceneEventShowLogoutDialog(): DialogState.Confirm {
        return DialogState.Confirm(
            title = resourceProvider.getString(R.string.customer_policy_label_title_logout_warning),
            message = resourceProvider.getString(R.string.customer_policy_label_description_logout_dialog),
            positiveName = resourceProvider.getString(R.string.customer_policy_button_label_logout_confirm),
            positiveBg = 0,
            negativeName = ""
        )
    }

    private fun handleConfirmEnabledChange(confirmEnabled: Boolean) {
        // Written directly, so callers must already be on the main thread, as LiveData.setValue
        // requires.
        internalConfirmEnabled.value = confirmEnabled
    }

    private fun handleLoadingChange(loading: Boolean) {
        // Goes through a Main coroutine so Rx and logout callbacks can call it; the value lands
        // after the current main-thread work.
        viewModelScope.launch(Dispatchers.Main) { internalLoading.value = loading }
    }

    private fun handleSceneEventChange(sceneEvent: DialogState) {
        viewModelScope.launch(Dispatchers.Main) {
            // Setting the event and then Dismiss delivers it once to active observers, while an
            // observer attaching later sees only Dismiss, so the dialog is not shown again.
            internalSceneEvent.value = sceneEvent
            // Reset
            internalSceneEvent.value = DialogState.Dismiss
        }
    }

    private fun updatePolicies() {
        // Loading turns on at subscription. On success SignUp and Update chain into updateProfile,
        // while Info finishes at once. On failure an alert is raised and loading is cleared.
        accountRepo.updatePolicies(policies)
            .doOnSubscribe { handleLoadingChange(true) }
            .subscribe(
                {
                    // Update policy success case.
                    if (policyMode is PolicyMode.SignUp || policyMode is PolicyMode.Update) updateProfile()
                    else handleSceneEventChange(DialogState.FlowFinish(true))
                },
                {
                    // Update policy error case.
                    Logger.error(TAG, "Update policies occur exception.", it)
                    handleSceneEventChange(DialogState.ErrorAlert(errorTransformer.toErrorInfo(it)))
                    handleLoadingChange(false)
                }).addTo(disposables)
    }

    private fun updateProfile() {
        accountRepo
            .updateProfile(
                name = userName.trimStart().trimEnd(),
                email = userEmail
            ).subscribe(
                {
                    handleSceneEventChange(DialogState.FlowFinish(true))
                },
                {
                    // Update profile error case.
                    Logger.error(TAG, "Update profile occur exception.", it)
                    // Profile failures show a toast, unlike the alert for policy failures.
                    handleLoadingChange(false)
                    handleSceneEventChange(DialogState.ErrorToast(errorTransformer.toErrorInfo(it)))
                }).addTo(disposables)
    }

    fun confirmClick() {
        updatePolicies()
    }

    fun getConfirmEnabledLiveData(): LiveData<Boolean> = internalConfirmEnabled
    fun getLoadingLiveData(): LiveData<Boolean> = internalLoading
    fun getSceneEventLiveData(): LiveData<DialogState> = internalSceneEvent
    fun getSceneStateLiveData(): LiveData<PolicyDialogData> = internalSceneState

    fun logoutClick() {
        handleSceneEventChange(getSceneEventShowLogoutDialog())
    }

    fun logoutConfirmClick(): Boolean {
        // The first lambda turns loading on; the second clears it and finishes with
        // FlowFinish(false), unlike the true used after a successful submit.
        memberManager.logout(
            { handleLoadingChange(true) },
            {
                handleLoadingChange(false)
                handleSceneEventChange(DialogState.FlowFinish(false))
            }
        )

        // Always returns false.
        return false
    }

    /**
     * Position indexes policies directly and must be in range.
     */
    fun policyCheckedChanged(position: Int, isChecked: Boolean) {
        // Update policies data to get check box status.
        policies[position].accept = isChecked

        // Then check all field valid to check confirm button status.
        checkAllFieldValid()
    }

    fun policyTextClick(data: Policy) {
        //For open link
        router.showWeb(data.link)
    }

    fun screenStart() {
        if (policyMode is PolicyMode.SignUp) {
            // Info and Update both post DownloadTarget.
            eventReceiver.post(SignUpStartEvent())
        } else {
            eventReceiver.post(DownloadTarget())
        }
    }

    /**
     * Back shows the same logout confirmation as logoutClick.
     */
    fun systemBackPressed() { handleSceneEventChange(getSceneEventShowLogoutDialog()) }

    fun tokenInvalidDialogPositiveClick(): Boolean {
        router.showLogin()
        // Always returns false after navigating to login.
        return false
    }

    fun userEmailTextChange(userEmail: String) {
        // The untrimmed value is validated here; trimming happens only on send.
        this.userEmail = userEmail
        checkAllFieldValid()
    }

    fun userNameTextChange(userName: String) {
        this.userName = userName
        checkAllFieldValid()
    }
}
