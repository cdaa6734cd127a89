/*
 * Backs an email-and-password login screen. emailTextChange and passwordTextChange store each edit
 * and publish an inline hint, and submitClick checks the stored fields before calling the profile
 * API. Every hint and LoginState reaches the UI only through the LiveData fields, and the login
 * subscription is added to the base class's disposables.
 */
package com.welsavo.app.brivetec.ui.emaillogin

import app.profile.api.ProfileApi
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import app.router.DispatcherProvider
import app.error.ErrorInfoMapper
import app.ext.addTo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.logging.Logger
import app.login.state.LoginState
import app.navigation.Navigator
import app.platform.ResourceProvider
import validation.matchesEmail

class EmailLoginViewModel(
	private val resourceProvider: ResourceProvider,
	private val router: Navigator,
	private val accountRepo: ProfileApi,
	private val errorTransformer: ErrorInfoMapper,
	coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {
	private val TAG: String = EmailLoginViewModel::class.java.simpleName

	var email: String = ""
	var password: String = ""

	val emailErrorMessage = MutableLiveData<String>().apply { value = "" }
	val passwordErrorMessage = MutableLiveData<String>().apply { value = "" }
	val flowState = MutableLiveData<LoginState>().apply { value = LoginState.Idle }

	/**
	 * LiveData values must be set on the main thread, so each setter launches its write on the
	 * main dispatcher and works from any calling thread, the login callbacks included.
	 */
	private fun handleFlowStateChange(state: LoginState) {
		GlobalScope.launch(coroutinesDispatcherProvider.main) {
			flowState.value = state
		}
	}

	private fun handleEmailErrorMessageChange(message: String) {
		GlobalScope.launch(coroutinesDispatcherProvider.main) {
			emailErrorMessage.value = message
		}
	}

	private fun handlePasswordErrorMessageChange(message: String) {
		GlobalScope.launch(coroutinesDispatcherProvider.main) {
			passwordErrorMessage.value = message
		}
	}

	/**
	 * flowState goes to Submitting on subscription, then LoginSuccess or LoginFail, and Idle once
	 * the call ends either way; errors are logged and mapped to ErrorInfo first.
	 */
	private fun loginWithEmail() {
		val submittedEmail = email
		accountRepo.loginWithEmail(submittedEmail, password)
			.doOnSubscribe {
				handleFlowStateChange(LoginState.Submitting)
			}.doFinally {
				handleFlowStateChange(LoginState.Idle)
			}.subscribe({
				// Uses the email that was submitted, not the field's value when the result arrives.
				handleFlowStateChange(LoginState.LoginSuccess(submittedEmail))
			}, { error ->
				Logger.error(TAG, "Login with email occur exception.", error)
				val errorInfo = errorTransformer.toErrorInfo(error)
				handleFlowStateChange(LoginState.LoginFail(errorInfo))
			}).addTo(disposables)
	}

	fun emailTextChange(email: String) {
		this.email = email

		// An empty field shows no hint, so the hint appears only for typed text that fails the
		// email check.
		val errorMessage = if (email.matchesEmail() || email.isEmpty()) {
			""
		} else {
			resourceProvider.getString(R.string.email_message_not_supported_format_hint)
		}

		handleEmailErrorMessageChange(errorMessage)
	}

	fun passwordTextChange(password: String) {
		this.password = password

		val errorMessage = when {
			// A non-empty password of up to four characters shows the hint: "abcd" does, but
			// "abcde" and "" do not.
			password.length <= 4 && password.isNotEmpty() -> {
				resourceProvider.getString(R.string.email_message_password_too_simple)
			}
			else -> {
				""
			}
		}

		handlePasswordErrorMessageChange(errorMessage)
	}

	fun forgetPasswordClick() {
		router.finishCurrent()
	}

	fun submitClick() {
		// Checks stop at the first hit: an empty field, then a bad email, then a password under
		// five characters; only input passing all three reaches loginWithEmail.
		when {
			email.isEmpty() || password.isEmpty() -> {
				handleFlowStateChange(LoginState.Loading)
				return
			}
			email.matchesEmail().not() -> {
				handleFlowStateChange(LoginState.EmailFormatInvalid)
				return
			}
			password.length < 5 -> {
				handleFlowStateChange(LoginState.Verifying)
				return
			}
		}
		loginWithEmail()
	}
}
