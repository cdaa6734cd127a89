/*
 * Drives the landing screen for signing in and signing up. It picks a header for the current
 * LandingMode, reacts to clicks from the view, and turns third-party tokens or auth codes into
 * account calls through ProfileApi. Most successful account calls chain into fetchPolicies, which
 * either opens the policy screen through the Navigator or finishes the flow. Failures become error
 * events or, for one sign-in error, a jump to sign-up. The view reads three LiveData streams: the
 * header, one-shot scene events and a loading flag. landingMode can change, so switching to
 * sign-up in signUpStateClose changes how later token callbacks and tracking behave.
 */
package com.welsavo.app.brivetec.ui.landing

import screenevent.SignInReturningScreenEvent
import screenevent.SignInScreenEvent
import screenevent.SignUpScreenEvent
import app.logging.Logger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.brivetec.player.MemberManager
import app.brivetec.player.OneShotFlag
import app.error.AppError
import app.error.ErrorInfoMapper
import app.event2.ButtonTitleEvent
import app.event2.RegisterEvent
import app.ext.addTo
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.profile.api.ProfileApi
import app.settings.preference.Preferences
import app.support.isNotNullOrEmpty
import app.support.isNotBlankText
import app.tracking3.CustomEvent
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.ui.policy.PolicyMode
import com.welsavo.tracker.EventReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login2.LoginEvent
import login2.LoginHeader
import landing.LandingMode
import signup.SignUpAction

/**
 * landingMode is a var: it starts from the caller's value and can become SIGN_UP later. Every
 * when/if on it reads the current value, not the starting one.
 */
class LandingHomeViewModel(
    private var landingMode: LandingMode,
    private val accountRepo: ProfileApi,
    private val preference: Preferences,
    private val resourceProvider: ResourceProvider,
    private val kktvStateManager: OneShotFlag,
    private val memberManager: MemberManager,
    private val router: Navigator,
    private val eventReceiver: EventReceiver,
    private val errorTransformer: ErrorInfoMapper,
) :
    BaseViewModelNew() {

    // region: properties and field

    private val TAG = LandingHomeViewModel::class.java.simpleName

    /**
     * The header is chosen once here from the starting mode. It changes only through
     * handleSceneStateChange, when signUpStateClose switches to sign-up. TV_SIGN_IN gets the
     * QR-code header variant, built from the same three strings as mobile sign-in.
     */
    private val internalSceneState = MutableLiveData<LoginHeader>().apply {
        value = when (landingMode) {
            LandingMode.SIGN_UP -> getSceneStateSignUp()
            LandingMode.MOBILE_SIGN_IN -> getSceneStateSignIn()
            LandingMode.TV_SIGN_IN -> getSceneStateSignInTvLogin()
        }
    }

    /**
     * Rests at EmptyEvent between events, so a newly attached observer sees no stale event (see
     * handleSceneEventChange).
     */
    private val internalSceneEvent = MutableLiveData<LoginEvent>().apply {
        value = LoginEvent.EmptyEvent
    }

    /**
     * Starts false. Each Rx chain sets it true on subscribe, and a later callback clears it.
     */
    private val internalLoading = MutableLiveData<Boolean>().apply {
        value = false
    }

    companion object {
        /**
         * Passed unchanged to router.showLoginHelp by both helpClick and loginHelpClick.
         */
        private const val FAQ_CATEGORY_LOGIN_ID = 3
    }

    // endregion

    // region: public liveData or field

    fun getSceneStateLiveData(): LiveData<LoginHeader> {
        return internalSceneState
    }

    fun getSceneEventLiveData(): LiveData<LoginEvent> {
        return internalSceneEvent
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return internalLoading
    }

    // endregion

    // region: public method

    fun screenStart() {
        // Posts one screen-view event per call. For mobile sign-in, the stored "latest_login_way"
        // int picks the event: 0, also the default when nothing is stored, gives
        // SignInScreenEvent. Any other value, such as 1, gives SignInReturningScreenEvent.
        when (landingMode) {
            LandingMode.MOBILE_SIGN_IN -> {
                val isSignIn = preference.getInt("latest_login_way", 0) == 0
                eventReceiver.post(if (isSignIn) SignInScreenEvent() else SignInReturningScreenEvent())
            }
            LandingMode.SIGN_UP -> eventReceiver.post(SignUpScreenEvent())
            LandingMode.TV_SIGN_IN -> eventReceiver.post(SignInScreenEvent())
        }
    }

    fun fetchThirdAccessTokenFail(message: String?) {
        // The message goes to the view as is and may be null.
        handleSceneEventChange(LoginEvent.MessageEvent(message))
    }

    fun backClick() {
        // FlowFinished(false) marks leaving without completing. The policy paths send
        // FlowFinished(true).
        handleSceneEventChange(LoginEvent.FlowFinished(false))
    }

    fun lineClick(text: String?) {
        eventReceiver.post(ButtonTitleEvent("line_login", text))
        // Fetching the token happens outside this class. The result comes back in through
        // fetchLineAccessTokenSuccess.
        handleSceneEventChange(LoginEvent.FetchLineAccessTokenEvent)

        // Records a tracking event only while landingMode is SIGN_UP (see
        // sendRegisterClickTracking).
        sendRegisterClickTracking("line")
    }

    fun fetchLineAccessTokenSuccess(accessToken: String) {
        // Both sign-in modes look up the membership. SIGN_UP first checks whether the LINE account
        // already exists.
        when (landingMode) {
            LandingMode.MOBILE_SIGN_IN -> signInWithLine(accessToken)
            LandingMode.TV_SIGN_IN -> signInWithLine(accessToken)
            LandingMode.SIGN_UP -> signUpWithLine(accessToken)
        }
    }

    @Deprecated("")
    fun phoneClick(text: String?) {
        eventReceiver.post(ButtonTitleEvent("phone_login", text))
        handleSceneEventChange(LoginEvent.FetchPhoneAccessTokenEvent)

        sendRegisterClickTracking("accountKit")
    }

    fun fetchPhoneAccessTokenSuccess(accessToken: String) {
        // Both sign-in modes take the sign-in path. Only SIGN_UP takes the sign-up path.
        if (LandingMode.SIGN_UP != landingMode) {
            signInWithPhone(accessToken)
        } else {
            signUpWithPhone(accessToken)
        }
    }

    /**
     * Only loginWay 2 opens the login help page, and other values do nothing. The return value is
     * false for every input.
     */
    fun helpClick(loginWay: Int): Boolean {
        if (loginWay == 2) {
            router.showLoginHelp(categoryId = FAQ_CATEGORY_LOGIN_ID)
        }
        return false
    }

    fun mailClick(text: String?) {
        eventReceiver.post(ButtonTitleEvent("email_login", text))
        // The request code is handed to the router as is. The email result comes back through
        // emailLoginSuccess.
        router.showRequestResult(5489)
    }

    fun emailLoginSuccess(email: String?) {
        // A non-blank email picks PolicyMode.Info, and anything else picks PolicyMode.Update.
        // signUpStateClose makes the same choice from the stored user's email.
        fetchPolicies(if (email.isNotBlankText()) PolicyMode.Info else PolicyMode.Update)
    }

    @Deprecated("")
    fun facebookClick(text: String?) {
        eventReceiver.post(ButtonTitleEvent("facebook_login", text))
        sendRegisterClickTracking("facebook")

        // Starts no login itself. It only asks the view to show a confirm dialog with these
        // strings. The leading number is passed through unchanged.
        handleSceneEventChange(
            LoginEvent.ShowDialogEvent(
                2,
                resourceProvider.getString(R.string.dialog_policy_login_web_popup_title_facebook),
                resourceProvider.getString(R.string.dialog_policy_login_web_popup_desc_facebook),
                resourceProvider.getString(R.string.common_continue),
                resourceProvider.getString(R.string.common_cancel)
            )
        )
    }

    fun fetchKkAuthCodeSuccess(authCode: String) {
        // The auth code is ignored in SIGN_UP mode. That mode can also be reached mid-flow through
        // signUpStateClose.
        if (landingMode != LandingMode.MOBILE_SIGN_IN && landingMode != LandingMode.TV_SIGN_IN) return
        signInWithKKTV(authCode)
    }

    fun kktvClick(text: String?) {
        eventReceiver.post(ButtonTitleEvent("kktv_login", text))
        handleSceneEventChange(LoginEvent.FetchKkTvAuthCodeEvent)
    }

    fun loginHelpClick() {
        router.showLoginHelp(categoryId = FAQ_CATEGORY_LOGIN_ID)
    }

    fun policyFlowFinish() {
        handleSceneEventChange(LoginEvent.FlowFinished(true))
    }

    /**
     * Handles the sign-up screen closing. SIGN_IN goes to policies, using the current user's email
     * to pick the mode. SIGN_UP moves this screen into sign-up. null and any other action do
     * nothing.
     */
    fun signUpStateClose(signUpStateAction: SignUpAction?) {
        when (signUpStateAction) {
            SignUpAction.SIGN_IN -> {
                if (memberManager.user.getEmail().isNotBlankText()) {
                    fetchPolicies(PolicyMode.Info)
                } else {
                    fetchPolicies(PolicyMode.Update)
                }
            }
            SignUpAction.SIGN_UP -> {
                // After this, token callbacks take the sign-up paths, KKTV codes are ignored, and
                // register-click tracking is enabled.
                landingMode = LandingMode.SIGN_UP
                handleSceneStateChange(getSceneStateSignUp())
            }
            else -> Unit
        }
    }

    // endregion

    // region: internal helper

    private fun fetchPolicies(policyMode: PolicyMode) {
        // The shared last step after a login. Loading turns on when the call subscribes and off in
        // both handlers. A non-empty policy list opens the policy screen with the given mode. A
        // null or empty list finishes the flow at once with FlowFinished(true). The subscription
        // is kept in disposables.
        accountRepo.getPolicies()
            .doOnSubscribe { handleLoadingChange(true) }
            .subscribe({
                    handleLoadingChange(false)
                    if (it.isNotNullOrEmpty()) { // Will show the new set of policies
                        router.showPolicy(policyMode, it, 5494)
                    } else {
                        handleSceneEventChange(LoginEvent.FlowFinished(true))
                    }
                },
                {
                        handleLoadingChange(false)
                        Logger.error(TAG, "Fetch policies occur exception.", it)
                        // Policy failures use ErrorEvent. Sign-in failures use ApiErrorEvent, and
                        // sign-up failures use ErrorDialogEvent, so the view can show each kind
                        // differently.
                        handleSceneEventChange(LoginEvent.ErrorEvent(errorTransformer.toErrorInfo(it)))
                })
            .addTo(disposables)
    }

    // region{header}

    private fun getSceneStateSignIn(): LoginHeader {
        // Mobile and TV sign-in use the same three strings and differ only in the header type.
        val mainTitle = resourceProvider.getString(R.string.login_main_message_2)
        val subTitle = resourceProvider.getString(R.string.login_main_message)
        val loginTip = resourceProvider.getString(R.string.login_main_experience)

        return LoginHeader.SignInHeader(mainTitle, subTitle, loginTip)
    }

    private fun getSceneStateSignInTvLogin(): LoginHeader.SignInTvQrcodeHeader {
        val mainTitle = resourceProvider.getString(R.string.login_main_message_2)
        val subTitle = resourceProvider.getString(R.string.login_main_message)
        val loginTip = resourceProvider.getString(R.string.login_main_experience)

        return LoginHeader.SignInTvQrcodeHeader(mainTitle, subTitle, loginTip)
    }

    private fun getSceneStateSignUp(): LoginHeader.SignUpHeader {
        val mainTitle = resourceProvider.getString(R.string.signup_main_message)
        val subTitle = resourceProvider.getString(R.string.signup_sub_message)
        val loginTip = resourceProvider.getString(R.string.signup_main_description)

        return LoginHeader.SignUpHeader(mainTitle, subTitle, loginTip)
    }

    // endregion

    // region{fetchUserToken}

    private fun signInWithKKTV(authCode: String) {
        // Success does not clear loading here. fetchPolicies sets it again and clears it once
        // policies arrive. On failure, loading is cleared and an ApiErrorEvent is sent.
        accountRepo.loginWithAuthCode(authCode)
            .doOnSubscribe { handleLoadingChange(true) }
            .subscribe({
                    handleSceneEventChange(LoginEvent.ToastEvent(resourceProvider.getString(R.string.login_success)))
                    fetchPolicies(PolicyMode.Update)
                    // Runs only after a successful KKTV sign-in, once the policy request has been
                    // started.
                    kktvStateManager.markPending()
                },
                {
                        Logger.error(TAG, "Sign in with KKTV occur exception.", it)
                        handleLoadingChange(false)
                        handleSceneEventChange(LoginEvent.ApiErrorEvent(errorTransformer.toErrorInfo(it)))
                })
            .addTo(disposables)
    }

    private fun signInWithLine(accessToken: String) {
        accountRepo.fetchMembership(accessToken)
            .doOnSubscribe { handleLoadingChange(true) }
            .subscribe({
                    handleSceneEventChange(LoginEvent.ToastEvent(resourceProvider.getString(R.string.login_success)))
                    fetchPolicies(PolicyMode.Update)
                },
                {
                        Logger.error(TAG, "Sign in with line occur exception.", it)
                        handleLoadingChange(false)
                        val error = errorTransformer.toErrorInfo(it)

                        // When the mapper yields AppError.Error1001, the user is sent to sign-up
                        // as a new member, labelled as coming via LINE, instead of seeing an
                        // error. Every other error becomes an ApiErrorEvent.
                        if (error is AppError.Error1001) {
                            val viaString = resourceProvider.getString(R.string.sign_up_via_line)
                            router.showSignUp(SignUpState.NewMember(viaString), 5493)
                        } else {
                            handleSceneEventChange(LoginEvent.ApiErrorEvent(error))
                        }
                })
            .addTo(disposables)
    }

    private fun signInWithPhone(accessToken: String) {
        // Same flow as signInWithLine, but it calls linkAccount and uses the phone label for the
        // new-member sign-up.
        accountRepo.linkAccount(accessToken)
            .doOnSubscribe { handleLoadingChange(true) }
            .subscribe({
                    handleSceneEventChange(LoginEvent.ToastEvent(resourceProvider.getString(R.string.login_success)))
                    fetchPolicies(PolicyMode.Update)
                },
                {
                        Logger.error(TAG, "Sign in with phone occur exception.", it)
                        handleLoadingChange(false)
                        val error = errorTransformer.toErrorInfo(it)

                        if (error is AppError.Error1001) {
                            val viaString = resourceProvider.getString(R.string.sign_up_via_phone)
                            router.showSignUp(SignUpState.NewMember(viaString), 5493)
                        } else {
                            handleSceneEventChange(LoginEvent.ApiErrorEvent(error))
                        }
                })
            .addTo(disposables)
    }

    private fun signUpWithPhone(accessToken: String) {
        // A true result is treated as an existing member. Loading is cleared here because no
        // further call follows, and the sign-up screen opens in ExistingMember state. A false
        // result shows the register message, starts policies in SignUp mode (fetchPolicies then
        // owns the loading flag), and records register success for "accountKit".
        accountRepo.hasPassword(accessToken)
            .doOnSubscribe { handleLoadingChange(true) }
            .subscribe({
                val viaString = resourceProvider.getString(R.string.sign_up_via_phone)
                if (it) {
                    handleLoadingChange(false)
                    handleSceneEventChange(LoginEvent.MessageDialogEvent(resourceProvider.getString(R.string.login_success)))
                    router.showSignUp(SignUpState.ExistingMember(viaString), 5493)
                } else {
                    handleSceneEventChange(LoginEvent.MessageDialogEvent(resourceProvider.getString(R.string.register_message)))
                    fetchPolicies(PolicyMode.SignUp(viaString))
                    sendRegisterSuccessTracking("accountKit")
                }
            },
                {
                        Logger.error(TAG, "Sign up with phone occur exception.", it)
                        handleLoadingChange(false)
                        handleSceneEventChange(LoginEvent.ErrorDialogEvent(errorTransformer.toErrorInfo(it)))
                })
            .addTo(disposables)
    }

    private fun signUpWithLine(accessToken: String) {
        // Mirrors signUpWithPhone, but calls checkAccount and uses the LINE label and the "line"
        // tracking type.
        accountRepo.checkAccount(accessToken)
            .doOnSubscribe { handleLoadingChange(true) }
            .subscribe({
                val viaString = resourceProvider.getString(R.string.sign_up_via_line)
                if (it) {
                    handleLoadingChange(false)
                    handleSceneEventChange(LoginEvent.MessageDialogEvent(resourceProvider.getString(R.string.login_success)))
                    router.showSignUp(SignUpState.ExistingMember(viaString), 5493)
                } else {
                    handleSceneEventChange(LoginEvent.MessageDialogEvent(resourceProvider.getString(R.string.register_message)))
                    fetchPolicies(PolicyMode.SignUp(viaString))
                    sendRegisterSuccessTracking("line")
                }
            },
                {
                        Logger.error(TAG, "Sign up with line occur exception.", it)
                        handleLoadingChange(false)
                        handleSceneEventChange(LoginEvent.ErrorDialogEvent(errorTransformer.toErrorInfo(it)))
                })
            .addTo(disposables)
    }

    // endregion

    // region{handle business issue}

    private fun handleLoadingChange(isLoading: Boolean) {
        // Moved to Dispatchers.Main so the LiveData value is always set on the main thread,
        // whatever thread the Rx callbacks run on.
        viewModelScope.launch(Dispatchers.Main) {
            internalLoading.value = isLoading
        }
    }

    private fun handleSceneStateChange(sceneState: LoginHeader) {
        // Sets the value directly, so callers must already be on the main thread;
        // LiveData.setValue throws otherwise.
        internalSceneState.value = sceneState
    }

    private fun handleSceneEventChange(sceneEvent: LoginEvent) {
        // Both writes run in one main-thread block. Active observers get the event as it is set,
        // and the stored value is then reset to EmptyEvent. An observer that re-attaches later,
        // for example after a configuration change, therefore does not handle the same event
        // twice.
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneEvent.value = sceneEvent
            internalSceneEvent.value = LoginEvent.EmptyEvent
        }
    }

    private fun sendRegisterClickTracking(registerType: String) {
        // Register clicks are counted only on the sign-up screen. Sign-in clicks send just the
        // ButtonTitleEvent.
        if (landingMode == LandingMode.SIGN_UP) {
            App.tracker.event(CustomEvent::class.java)
                .modify { appData ->
                    appData.setEventFour(registerType).setEventTen("user_register_click").setApi("user_preference")
                    appData
                }.send(4)
        }
    }

    private fun sendRegisterSuccessTracking(registerType: String) {
        // Unlike click tracking, this does not depend on landingMode. It posts a RegisterEvent and
        // then a CustomEvent marked "user_register_success".
        eventReceiver.post(RegisterEvent(registerType))
        App.tracker.event(CustomEvent::class.java)
            .modify { appData ->
                appData.setEventTen("user_register_success").setApi("user_preference")
                appData
            }.send(4)
    }

    // endregion

    // endregion
}
