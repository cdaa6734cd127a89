/*
 * Binds this device to an account using a six-character user code, typed in or passed in the
 * launch intent. An intent code of exactly six characters is filled in and sent once, on the first
 * window focus. Otherwise the keyboard opens. Requests go through ProfileApi.bindDevice on Rx,
 * with loading views shown on subscribe and hidden in doFinally. Success shows a toast and the
 * home screen. Errors clear the input and either show an inline hint or go to ErrorHandlerChain.
 * If MemberManager reports no login, submitting passes the code to the login dialog and closes
 * this screen.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.tvlogin

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import app.profile.api.ProfileApi
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import app.ui.binding.SearchInputBinding
import app.error.AppError
import app.error.ErrorHandlerChain
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import app.brivetec.player.MemberManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import util.KeyboardHelper
import app.logging.Logger
import textwatcher.TextWatcherAdapter

class TvLoginActivity : BaseActivity() {
    companion object {
        private const val USER_CODE = "extra_user_code"

        fun createIntent(context: Context, userCode: String) = Intent(
            context,
            TvLoginActivity::class.java
        ).apply {
            putExtra(USER_CODE, userCode)
        }
    }

    private val TAG = TvLoginActivity::class.java.simpleName

    /**
     * Built on first access, which is setContentView in onCreate. NONE means no locking, so it is
     * only read from the main thread here.
     */
    private val binding: SearchInputBinding by lazy(NONE) {
        SearchInputBinding.inflate(layoutInflater)
    }

    private val loginService: ProfileApi by lazy(SYNCHRONIZED) {
        getKoinScope().get()
    }

    private val userManager: MemberManager by lazy(SYNCHRONIZED) {
        getKoinScope().get()
    }

    /**
     * Makes fillUserCodeFromIntent run once per instance, even if focus is lost and regained.
     */
    private var pendingUserCodeFill: Boolean = true

    /**
     * Held so onDestroy can cancel a request still in flight.
     */
    private var loginDisposable: Disposable? = null

    /**
     * Null text reads as an empty string.
     */
    private val userCodeInput: String
        get() = binding.searchInput.text?.toString().orEmpty()

    private fun fillUserCodeFromIntent() {
        val userCode = intent.getStringExtra(USER_CODE).orEmpty()
        // Same length rule as the submit button. Setting the text also triggers the text watcher,
        // which enables the button.
        if (userCode.length == 6) {
            binding.searchInput.setText(userCode)
            requestLogin(userCode)
        } else {
            KeyboardHelper.showKeyboard(binding.searchInput)
        }
    }

    @SuppressLint("CheckResult")
    private fun requestLogin(userCode: String) {
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the calling thread before
        // the work moves to subscribeScheduler(). observeOn comes first, so doFinally's
        // hideLoading and both handlers run on the main thread.
        loginDisposable = loginService.bindDevice(userCode)
            .subscribeOn(subscribeScheduler())
            .doOnSubscribe { showLoading(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideLoading() }
            .subscribe(::onLoginSuccess, ::onLoginError)
    }

    private fun showLoading(disposable: Disposable) {
        with(binding) {
            loadingAnimation.run {
                isVisible = true
                playAnimation()
            }
            subtitleText.isVisible = true
            // isActivated is set false here but not restored by hideLoading. Only the Error1026
            // branch sets it back to true.
            searchInput.isActivated = false
            hintText.isVisible = false
        }
    }

    private fun hideLoading() {
        with(binding) {
            loadingAnimation.run {
                isVisible = false
            }
            subtitleText.isVisible = false
            hintText.isVisible = true
        }
    }

    /**
     * Takes Unit to fit the subscribe consumer, since bindDevice emits no data.
     */
    private fun onLoginSuccess(data: Unit) {
        Toast.makeText(this, R.string.string_tv_login_success, Toast.LENGTH_LONG).show()
        dialogController.showHomeAfterLogin()
    }

    private fun onLoginError(e: Throwable) {
        Logger.logError(TAG, "Login with user code occur exception.", e)
        // The input is cleared before the message is set. Clearing fires the text watcher, which
        // blanks hintText, so the reverse order would erase the message just written.
        binding.searchInput.setText("")
        KeyboardHelper.showKeyboard(binding.searchInput)
        // Only Error1026 gets the inline message and activated input. Every other mapped error
        // goes to the dialog and banner helpers.
        when (val error = torreVanHelper.toErrorInfo(e)) {
            is AppError.Error1026 -> {
                binding.hintText.text = getString(R.string.string_tv_login_fail_common)
                binding.searchInput.isActivated = true
            }

            else -> {
                val chain = ErrorHandlerChain(errorDialogHelper, bannerHelper)
                chain.handle(error)
            }
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onLoginClicked(view: View) {
        KeyboardHelper.hideKeyboard(this)
        // A signed-in member binds directly. Otherwise the typed code goes to the login dialog and
        // this screen closes.
        if (userManager.isLoggedIn) {
            requestLogin(userCodeInput)
        } else {
            dialogController.showLogin(userCodeInput)
            finish()
        }
    }

    private fun setupListeners() {
        binding.controlPanel.iconBack.setOnClickListener(::onBackClicked)
        binding.searchInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Enabled only at exactly six characters, e.g. five or seven leave it disabled.
                binding.submitButton.isEnabled = binding.searchInput.text?.length == 6
                // Any edit wipes a shown error hint. This is why onLoginError clears the input
                // before writing the hint.
                if (binding.hintText.text.isNotEmpty()) {
                    binding.hintText.text = ""
                }
            }
        })
        binding.submitButton.setOnClickListener(::onLoginClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        with(binding.controlPanel) {
            iconBack.isVisible = true
            titleText.isVisible = true
            titleText.text = getString(R.string.string_tv_login_menu)
        }
        setupListeners()
    }

    override fun onDestroy() {
        // Disposing stops the success or error handlers from touching views after the activity is
        // gone.
        loginDisposable?.dispose()
        loginDisposable = null
        super.onDestroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Deferred to the first focus so the keyboard request is made once the window can take
        // input.
        if (hasFocus && pendingUserCodeFill) {
            pendingUserCodeFill = false
            fillUserCodeFromIntent()
        }
    }
}
