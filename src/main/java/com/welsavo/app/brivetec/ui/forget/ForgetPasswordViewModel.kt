/*
 * Keeps the typed email and drives the password-reset request. emailTextChange stores the text and
 * publishes an error message, which is empty when the text is empty or valid. submitClick checks
 * the stored email again and either posts InvalidEmail or calls sendEmailVerification. The request
 * reports Loading when subscribed, Success or Failure when it ends, and Idle afterward, and its
 * subscription is added to disposables.
 */
package com.welsavo.app.brivetec.ui.forget

import app.logging.Logger
import androidx.lifecycle.MutableLiveData
import app.error.ErrorInfoMapper
import app.ext.addTo
import app.platform.ResourceProvider
import app.profile.api.ProfileApi
import app.router.DispatcherProvider
import validation.matchesEmail
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import state.FlowState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ForgetPasswordViewModel(
    private val resourceProvider: ResourceProvider,
    private val accountRepo: ProfileApi,
    private val errorTransformer: ErrorInfoMapper,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {
    private val TAG = ForgetPasswordViewModel::class.java.simpleName

    val emailErrorMessage: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val flowState: MutableLiveData<FlowState> = MutableLiveData<FlowState>().apply { value = FlowState.Idle }

    var email: String = ""

    private fun forgotPassword() {
        accountRepo.sendEmailVerification(email)
            .doOnSubscribe { handleFlowStateChange(FlowState.Loading) }
            .doFinally { handleFlowStateChange(FlowState.Idle) }
            .subscribe({
                handleFlowStateChange(FlowState.Success)
            }, { e ->
                Logger.error(TAG, "Forgot password occur exception.", e)
                handleFlowStateChange(FlowState.Failure(errorTransformer.toErrorInfo(e)))
            })
            .addTo(disposables)
    }

    private fun handleEmailErrorMessageChange(message: String) {
        // Writes go through a coroutine on the main dispatcher, so Rx callbacks on any thread can
        // set the value; the update lands after this method returns.
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            emailErrorMessage.value = message
        }
    }

    private fun handleFlowStateChange(state: FlowState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            flowState.value = state
        }
    }

    fun emailTextChange(email: String) {
        this.email = email
        // Empty text gives an empty message, so a cleared field shows no error; text like "abc"
        // gets the format message.
        val emailMessage = if (!email.matchesEmail() && email.isNotEmpty()) {
            resourceProvider.getString(R.string.toast_email_format_invalid)
        } else {
            ""
        }
        handleEmailErrorMessageChange(emailMessage)
    }

    fun submitClick() {
        val shouldSubmit = email.isNotEmpty() && email.matchesEmail()
        if (shouldSubmit) {
            forgotPassword()
        } else {
            handleFlowStateChange(FlowState.InvalidEmail)
        }
    }
}
