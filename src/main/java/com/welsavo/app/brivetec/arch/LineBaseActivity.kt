/*
 * Base activity that, while resumed, touches the session, receives member errors, handles
 * mission-sticker polling results and user updates, and runs a repeating timer that calls
 * uid2Policy.stop() for logged-in non-VIP users. Its collaborators are resolved lazily from the
 * Koin scope on first use. onResume registers the listener, starts both subscriptions and the
 * timer, and may launch an integration flow; onPause removes the listener, stops the timer and
 * disposes the user subscription. Each user emission sets analytics and crash-report properties,
 * refreshes the session registry and turns the timer on or off by membership.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.arch

import app.logging.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import activitycallback.ActivityCallback
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.error.AppError
import app.error.ErrorInfoMapper
import app.error.action.ErrorDialogContent
import app.error.action.ErrorListener
import app.error.action.ErrorToastListener
import app.error.action.MemberErrorActionHandler
import app.torrevan.TorreVanRepository
import app.navigation.Navigator
import app.brivetec.player.MemberManager
import app.brivetec.player.OneShotFlag
import app.platform.AccountInfo
import app.platform.Tracker
import app.support.CollectionUtils
import app.support.isNotBlankText
import app.widget.AppDialogs
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.torrevan.TorreVanProgress
import com.welsavo.app.brivetec.entity.user.Member
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.integrate.IntegrationFlowFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import episode.EpisodeChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import session.SessionManager
import session2.SessionRefresher

/**
 * CheckResult is suppressed because the mission-sticker and session-refresh subscriptions throw
 * away their Disposable; the sticker stream ends through takeUntil instead.
 */
@SuppressLint("CheckResult")
open class LineBaseActivity : EdgeToEdgeActivity(), MemberManager.Listener {

    private val tag = "LineBaseActivity"

    val analyticsTracker: TorreVanRepository by lazy { getKoinScope().get() }

    private val userRegistry: SessionRefresher by lazy { getKoinScope().get() }

    private val settings: AccountInfo by lazy { getKoinScope().get() }

    val torreVanHelper: ErrorInfoMapper by lazy { getKoinScope().get() }

    /**
     * Both error listeners are built by the companion helpers on first access: this one wraps the
     * Context from the Koin scope in ErrorToastListener, the next hands userManager to
     * MemberErrorActionHandler.
     */
    val errorDialogHelper: ErrorListener by lazy { createContextHelper(this) }

    val bannerHelper: ErrorListener by lazy { createTorreVanHelper(this) }

    /**
     * Resolved with this activity as the Koin parameter; onError's positive button uses it to go
     * home.
     */
    val dialogController: Navigator by lazy { getKoinScope().get { createActivityParameters(this) } }

    private val uid2Policy: Tracker by lazy { getKoinScope().get() }

    /**
     * At most one timer at a time: startUid2Timer creates one only while this is null,
     * stopUid2Timer cancels and clears it, and onFinish replaces it.
     */
    private var uid2Timer: CountDownTimer? = null

    /**
     * Set by subclasses; told the screen is visible in onStart and invisible in onPause.
     */
    protected var screenLifecycle: ScreenVisibilityListener? = null

    private val featureFlags: OneShotFlag by lazy { getKoinScope().get() }

    private val userManager: MemberManager by lazy { getKoinScope().get() }

    /**
     * When false, onResume skips the integration flow; updateShowOnResume lets callers change it
     * before the next resume.
     */
    private var shouldShowOnResume = true

    fun updateShowOnResume(show: Boolean) {
        shouldShowOnResume = show
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failed EpisodeChecker check only shows the default error toast; creation goes on
        // either way.
        if (!EpisodeChecker.check(this)) {
            Toast.makeText(
                this,
                this.resources.getString(R.string.default_error_msg),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onStart() {
        super.onStart()
        screenLifecycle?.onScreenVisible()
    }

    override fun onResume() {
        super.onResume()

        // Both onResume and onUserInteraction fetch SessionManager from the Koin scope on each
        // call and touch the session.
        val sessionManager: SessionManager = getKoinScope().get()
        sessionManager.touchSession()

        // NOTE: Callback 註冊
        userManager.addListener(this)

        settings.isVerified()

        observeMissionStickers()

        observeUserUpdates()

        // refreshUid2 runs before the timer is started, so a logged-in non-VIP user gets one
        // uid2Policy.stop() on each resume besides the timer's later calls.
        refreshUid2()

        startUid2Timer()

        // consume() is reached only when shouldShowOnResume is true. It is called after the login
        // check, so the flag is kept while nobody is logged in.
        if (shouldShowOnResume && userManager.isLoggedIn && featureFlags.consume()) {
            // A null flow from the factory is skipped.
            val activityCallback: ActivityCallback? = IntegrationFlowFactory.createFlow(this, "kk")
            activityCallback?.onActivity(this)
        }
    }

    override fun onPause() {
        super.onPause()

        // NOTE: listener 解註冊
        userManager.removeListener(this)

        // 關閉 timer
        stopUid2Timer()

        // userDisposable lives in the companion, so this disposes the one user subscription shared
        // by all instances; nulling it lets the next onResume subscribe again.
        userDisposable?.dispose()
        userDisposable = null

        screenLifecycle?.onScreenInvisible()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        val sessionManager: SessionManager = getKoinScope().get()
        sessionManager.touchSession()
    }

    /**
     * Called by MemberManager while this activity is registered, from onResume to onPause. Errors
     * with no dialog content are ignored; a missing title becomes an empty string, other missing
     * texts stay null, and the positive button goes home and returns false.
     */
    override fun onError(errorInfo: AppError) {
        // NOTE: 根據不同錯誤訊息，顯示提示對話框
        val content = ErrorDialogContent.forErrorInfo(errorInfo) ?: return

        val title = content.titleResId?.let { getString(it) } ?: ""
        val message = content.messageResId?.let { getString(it) }
        val positiveText = content.positiveResId?.let { getString(it) }
        val negativeText = content.negativeResId?.let { getString(it) }

        AppDialogs.showCommonDialog(
            context = this,
            title = title,
            message = message,
            positiveText = positiveText,
            negativeText = negativeText,
            onPositiveButtonClick = { dialog ->
                dialogController.showHome()
                false
            }
        ).show()
    }

    /**
     * Hook for subclasses, called on the main thread with each non-empty polling result before it
     * is marked handled; does nothing by default.
     */
    open fun onMissionStickersReceived(pollingFinishTorreVanList: List<TorreVanProgress>) {

    }

    // -- region private
    private fun observeMissionStickers() {
        // takeUntil(lifecycleSignal()) ends the stream, so the discarded subscription is not
        // disposed by hand. Null or empty lists are filtered out; each other list goes to the
        // subclass hook first, then App is told it was handled, then analyticsTracker records it.
        App.pollingFinishMissionStickers().takeUntil(lifecycleSignal()).observeOn(AndroidSchedulers.mainThread())
            .filter { CollectionUtils.isNotNullOrEmpty(it) }
            .subscribe({
                onMissionStickersReceived(it)

                App.onMissionStickersHandled()

                analyticsTracker.markPollingFinished(it)
            }, {
                Logger.d(tag, " register mission sticker finish observable occur error. $it ")
                it.printStackTrace()
            })
    }

    private fun observeUserUpdates() {
        // NOTE: 避免重複訂閱
        if (userDisposable != null && userDisposable?.isDisposed == false) return
        // Because the disposable is shared in the companion, a live subscription made by any
        // instance also skips subscribing here.
        userDisposable = userManager.userObservable.subscribe({
            handleUser(it)
        }, {
            Logger.d(tag, " register user observable occur exception. $it")
            it.printStackTrace()
        })
    }

    private fun handleUser(user: User) {
        // NOTE: 註冊使用者屬性 (是否為訂閱用戶)
        val subscriptionStatus = if (user.isVip()) "1" else "0"
        val firebaseAnalytics = FirebaseAnalytics.getInstance(App.pendingUtmMeta())
        firebaseAnalytics.setUserProperty("subscription_status", subscriptionStatus)
        firebaseAnalytics.setUserId(user.getId())
        // NOTE: 註冊 firebase-crashlytics 的使用者屬性
        FirebaseCrashlytics.getInstance().setCustomKey("user_email", user.getEmail())
        FirebaseCrashlytics.getInstance().setCustomKey("user_name", user.getName())
        FirebaseCrashlytics.getInstance().setCustomKey("user_id", user.getId())

        // NOTE: 註冊使用者到 Registry 那邊
        if (user.getId().isNotBlankText()) {
            // Only a user with a non-blank id triggers the refresh; its result is ignored and
            // failures are only logged.
            userRegistry.refresh().subscribe({
                // DO NOTHING
            }, {
                Logger.e(tag, "Register user occur exception.", it)
            })
        }

        // The second argument is true when the user is not a Member.
        analyticsTracker.updateLogoutState(user.getId(), user !is Member)

        // NOTE: 根據登入狀態設置 Uid2 Timer
        applyMembershipState(user)
    }

    private fun applyMembershipState(user: User) {
        // Only logged-in non-VIP members keep the timer. Everyone else stops it and calls
        // uid2Policy.start().
        if (user.isMember() && !user.isVip()) {
            startUid2Timer()
        } else {
            stopUid2Timer()
            uid2Policy.start()
        }
    }

    private fun createUid2Timer(): CountDownTimer {
        val timeInMillis = uid2Policy.getElapsedMillis()
        Logger.d(tag, "timeInMillis: $timeInMillis")
        // The interval equals the duration, so the single tick comes at start and does nothing;
        // for example, 60000 ms from getElapsedMillis gives one onFinish after about 60 seconds.
        return object : CountDownTimer(timeInMillis, timeInMillis) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                Logger.d(tag, "onFinish")
                uid2Policy.stop()

                // The replacement timer rereads elapsedMillis and is stored in uid2Timer, so
                // it repeats until stopUid2Timer cancels whichever timer is current.
                uid2Timer = createUid2Timer()
                uid2Timer?.start()
            }
        }
    }

    private fun startUid2Timer() {
        // Posted to the main dispatcher, so it runs after the caller returns. The null check keeps
        // a single timer although onResume and applyMembershipState both call this, and
        // lifecycleScope drops the launch once the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            Logger.d(tag, "start")
            if (userManager.isLoggedIn && userManager.user.isVip() == false && uid2Timer == null) {
                uid2Timer = createUid2Timer()
                uid2Timer?.start()

                Logger.d(tag, "FenteViaTimer start")
            }
        }
    }

    private fun stopUid2Timer() {
        // Also posted to the main dispatcher, so a stop requested after a start runs after it;
        // clearing the field lets the next start build a fresh timer.
        lifecycleScope.launch(Dispatchers.Main) {
            uid2Timer?.let {
                Logger.d(tag, "FenteViaTimer stop")
                uid2Timer?.cancel()
                uid2Timer = null
            }
        }
    }

    private fun refreshUid2() {
        // Only logged-in non-VIP users get this immediate stop; other users get uid2Policy.start()
        // from applyMembershipState when a user is emitted.
        if (userManager.isLoggedIn && userManager.user.isVip() == false) {
            uid2Policy.stop()
        }
    }
    // -- endregion


    // -- region companion

    companion object {

        /**
         * Held by the companion, so it belongs to every LineBaseActivity instance together, not to
         * one activity.
         */
        private var userDisposable: Disposable? = null

        private fun createContextHelper(context: LineBaseActivity): ErrorListener {
            return ErrorToastListener(context.getKoinScope().get<Context>())
        }

        private fun createTorreVanHelper(context: LineBaseActivity): ErrorListener {
            return MemberErrorActionHandler(context.userManager)
        }

        private fun createActivityParameters(activity: LineBaseActivity): ParametersHolder {
            return parametersOf(activity)
        }
    }

    // -- endregion
}
