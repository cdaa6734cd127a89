/*
 * Hosts the landing screen for sign-in and sign-up: LandingHomeViewModel drives the screen through
 * loading, header-state and one-off event LiveData, and the activity renders those. It also turns
 * the view model's events into provider launches, toasts, dialogs and error handling. A typical
 * login runs from a button click to the view model, which emits a Fetch event; the matching
 * LoginProvider then starts, and its callback hands the token or error back to the view model.
 * Results from other screens come back through onActivityResult, keyed by request code. The
 * lateinit kkAuth is assigned in onCreate, before the observer that calls kkAuth.start can receive
 * an event.
 */
package com.welsavo.app.brivetec.ui.landing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.app.brivetec.oauth.KkAuthLauncher
import app.ui.binding.DetailPageBinding
import app.widget.AppDialogs
import app.error.ErrorHandlerChain
import landing.LandingMode
import signup.SignUpAction
import login.AccessTokenData
import login.IdTokenData
import login.KkAuthData
import login.LineLoginProvider
import login.LoginCallback
import login.LoginProvider
import login.FirebaseLoginProvider
import login2.LoginEvent
import login2.LoginHeader
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LandingHomeActivity : BaseActivity() {
    companion object {
        /**
         * Packs the landing mode and an optional TV user code under the keys that the viewModel
         * factory and onCreate read back. A null tvUserCode is stored as a null extra and reads
         * back as null.
         */
        fun createIntent(context: Context, landingMode: LandingMode, tvUserCode: String?): Intent {
            return Intent(context, LandingHomeActivity::class.java).apply {
                putExtra("extra_landing_mode", landingMode)
                putExtra("extra_tv_user_code", tvUserCode)
            }
        }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DetailPageBinding.inflate(layoutInflater)
    }

    /**
     * The LandingMode extra and dialogController are handed to the Koin view-model factory as
     * parameters. The cast assumes the intent was built by createIntent.
     */
    private val viewModel: LandingHomeViewModel by viewModel {
        parametersOf(intent.getSerializableExtra("extra_landing_mode") as LandingMode, dialogController)
    }

    /**
     * TV登入時的使用者Code,需要作為callback
     */
    private var tvUserCode: String? = null

    /**
     * Built on the first loading=true and then reused. The isShowing check below keeps repeated
     * true values from calling show on an already visible dialog.
     */
    private val loadingDialog by lazy {
        AppDialogs.showDismissableWithDefaults(this, false)
    }

    /**
     * Line and phone providers are created lazily, on their first Fetch event or on the first
     * onActivityResult, whichever comes first.
     */
    private val lineAuth: LoginProvider by lazy {
        LineLoginProvider(createLineCallback())
    }

    /**
     * Cannot be lazy like the others because it needs the activity and a client id read from
     * resources; it is assigned in onCreate.
     */
    private lateinit var kkAuth: LoginProvider

    private val phoneAuth: LoginProvider by lazy {
        FirebaseLoginProvider(createPhoneCallback())
    }

    private fun observeViewModel() {
        viewModel.getLoadingLiveData().observe(this) { isLoading: Boolean ->
            if (isLoading) {
                if (!loadingDialog.isShowing) {
                    loadingDialog.show()
                }
            } else {
                loadingDialog.dismiss()
            }
        }

        // The toolbar title and message are set for every header. The SignIn and TV QR-code
        // branches only hide the subtitle, so the footer, the badge and the two login buttons keep
        // whatever visibility they already had.
        viewModel.getSceneStateLiveData().observe(this) { state ->
            binding.includedPanel.toolbarTitle.text = state.toolbarTitle //title
            binding.descriptionText.text = state.message //標語

            when (state) {
                is LoginHeader.SignUpHeader -> {
                    binding.subtitleText.isVisible = true //功能提示
                    binding.footerText.isVisible = false //文字無法登入
                    binding.badgeText.isVisible = false //文字支援無法登入
                    binding.primaryButton.isVisible = false //KKTV登入
                    binding.secondaryButton.isVisible = false //信箱登入
                    binding.shareButton.text = state.lineText //Line登入所需要的文字
                }
                is LoginHeader.SignInHeader -> {
                    binding.subtitleText.isVisible = false
                    binding.shareButton.text = state.lineText //Line登入所需要的文字
                }
                is LoginHeader.SignInTvQrcodeHeader -> {
                    binding.subtitleText.isVisible = false
                    binding.shareButton.text = state.lineText //Line登入所需要的文字
                }
            }
        }

        viewModel.getSceneEventLiveData().observe(this) { event ->
            when (event) {
                is LoginEvent.FlowFinished -> {
                    // The result is set before finish so the caller's onActivityResult sees OK or
                    // CANCELED. When a TV user code was passed in, the TV login dialog is opened
                    // just before this screen closes.
                    setResult(if (event.finished) RESULT_OK else RESULT_CANCELED)

                    if (this.tvUserCode != null) {
                        this.dialogController.showTvLogin(this.tvUserCode!!)
                    }

                    finish()
                }
                is LoginEvent.FetchLineAccessTokenEvent -> {
                    // Each Fetch event only starts a provider. Its outcome comes back
                    // asynchronously through the callback built in createLineCallback,
                    // createKkAuthCallback or createPhoneCallback.
                    lineAuth.start(this)
                }
                is LoginEvent.FetchKkTvAuthCodeEvent -> {
                    kkAuth.start(this)
                }
                is LoginEvent.FetchPhoneAccessTokenEvent -> {
                    phoneAuth.start(this)
                }
                is LoginEvent.MessageEvent -> {
                    val message = event.message
                    // A null message shows nothing, unlike ToastEvent, which always shows.
                    if (message != null) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                }
                is LoginEvent.ToastEvent -> {
                    Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
                }
                is LoginEvent.ShowDialogEvent -> {
                    // The dialog cannot be dismissed by back or an outside tap. Only the positive
                    // button reports back, passing the event's loginWay to helpClick; no negative
                    // handler is set here.
                    AppDialogs.showCommonDialogWithDefaults(this,
                        message = event.message,
                        positiveText = event.positiveText,
                        negativeText = event.negativeText,
                        title = event.title,
                        isCancelable = false,
                        onPositiveClick = { _ ->
                            viewModel.helpClick(event.loginWay)
                        }).show()
                }
                is LoginEvent.ApiErrorEvent -> {
                    // ApiErrorEvent, ErrorDialogEvent and ErrorEvent all build a fresh
                    // ErrorHandlerChain over the base activity's error dialog and banner helpers.
                    ErrorHandlerChain(errorDialogHelper, bannerHelper).handle(event.errorInfo)
                }
                is LoginEvent.MessageDialogEvent -> {
                    Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
                }
                is LoginEvent.ErrorDialogEvent -> {
                    ErrorHandlerChain(errorDialogHelper, bannerHelper).handle(event.errorInfo)
                }
                is LoginEvent.ErrorEvent -> {
                    ErrorHandlerChain(errorDialogHelper, bannerHelper).handle(event.errorInfo)
                }
                LoginEvent.EmptyEvent -> {}
            }
        }
    }

    /**
     * All three callbacks pass their token field to a provider-specific success method and share
     * fetchThirdAccessTokenFail for errors, so the view model cannot tell which provider failed
     * from this call alone.
     */
    private fun createLineCallback(): LoginCallback<AccessTokenData> {
        return object : LoginCallback<AccessTokenData> {
            override fun onSuccess(oAuthData: AccessTokenData) {
                viewModel.fetchLineAccessTokenSuccess(oAuthData.accessToken)
            }

            override fun error(message: String?) {
                viewModel.fetchThirdAccessTokenFail(message)
            }
        }
    }

    private fun createKkAuthCallback(): LoginCallback<KkAuthData> {
        return object : LoginCallback<KkAuthData> {
            override fun onSuccess(oAuthData: KkAuthData) {
                viewModel.fetchKkAuthCodeSuccess(oAuthData.authCode)
            }

            override fun error(message: String?) {
                viewModel.fetchThirdAccessTokenFail(message)
            }
        }
    }

    private fun createPhoneCallback(): LoginCallback<IdTokenData> {
        return object : LoginCallback<IdTokenData> {
            override fun onSuccess(oAuthData: IdTokenData) {
                viewModel.fetchPhoneAccessTokenSuccess(oAuthData.idToken)
            }

            override fun error(message: String?) {
                viewModel.fetchThirdAccessTokenFail(message)
            }
        }
    }

    /**
     * Text of the clicked view, "null" when it is not a TextView.
     */
    private fun getViewText(view: View): String {
        return (view as? TextView)?.text.toString()
    }

    /**
     * Every click is delegated to the view model, with the button's own label where there is one.
     * Back is routed through viewModel.backClick instead of finishing the activity here.
     */
    private fun setupViews() {

        binding.includedPanel.toolbarBack.apply {
            setOnClickListener {
                viewModel.backClick()
            }
            isVisible = true
        }

        binding.includedPanel.toolbarTitle.apply {
            isVisible = true
        }

        binding.shareButton.setOnClickListener {
            viewModel.lineClick(getViewText(it))
        }
        binding.primaryButton.setOnClickListener {
            viewModel.kktvClick(getViewText(it))
        }
        binding.secondaryButton.setOnClickListener {
            viewModel.mailClick(getViewText(it))
        }

        binding.badgeText.setOnClickListener {
            viewModel.loginHelpClick()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded to both lazy providers whatever its request code, before the
        // codes below are checked.
        lineAuth.onActivityResult(requestCode, resultCode, data)
        phoneAuth.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            5489 -> {
                // The email extra may still be null; it is passed on as is.
                if (RESULT_OK == resultCode && data != null) {
                    val email = data.getStringExtra("extra_email")
                    viewModel.emailLoginSuccess(email)
                }
            }

            5493 -> {
                if (RESULT_OK == resultCode && data != null) {
                    // The cast assumes the returning screen always sets this extra with an OK
                    // result.
                    val signUpAction =
                        data.getSerializableExtra("extra_sign_up_state_action") as SignUpAction
                    viewModel.signUpStateClose(signUpAction)
                }
            }
            5494 -> {
                // Only the result code matters for this request; data is not read.
                if (RESULT_OK == resultCode) {
                    viewModel.policyFlowFinish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        tvUserCode = intent.getStringExtra("extra_tv_user_code")

        // The client id comes from a string resource. kkAuth is built here, before
        // observeViewModel registers the observer that uses it.
        val kkAuthClientId = getString(2131951758)
        val callback = createKkAuthCallback()
        kkAuth = KkAuthLauncher(this, kkAuthClientId, callback)

        setupViews()
        observeViewModel()

        updateShowOnResume(false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when returning from screens opened by this one.
        viewModel.screenStart()
    }

}
