/*
 * Backs a login reminder dialog. It reads a stored flag with a false default and sets it through
 * onLoginDialogShow. It opens login through the navigator. It posts impression, login-click and
 * cancel-click tracking events, all under one shared location key.
 */
package com.welsavo.app.brivetec.ui.webview

import app.event2.ButtonClickEvent
import app.event2.ButtonLocationEvent
import app.event2.ImpressionEvent
import app.navigation.Navigator
import app.router.DispatcherProvider
import app.settings.preference.Preferences
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver

class WebViewModel(
    private val preference: Preferences,
    private val router: Navigator,
    private val eventReceiver: EventReceiver,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    /**
     * A key that was never stored reads as false. The key string must stay the same as the one
     * onLoginDialogShow writes.
     */
    fun isLoginDialogShown(): Boolean =
        preference.getBoolean("ec_livebuy_remind_login_dialog_shown", false)

    fun loginClick() {
        router.showLogin()
    }

    fun onLoginDialogShow() {
        preference.put("ec_livebuy_remind_login_dialog_shown", true)
    }

    /**
     * Cancel taps are posted as a ButtonLocationEvent. Login taps in traceLoginDialogLoginClick
     * use ButtonClickEvent instead, with the same location key.
     */
    fun traceLoginDialogCancelLoginClick(buttonTitle: String) {
        eventReceiver.post(
            ButtonLocationEvent(
                buttonTitle,
                "EC_LIVE_REMIND_LOGIN"
            )
        )
    }

    fun traceLoginDialogImpression() {
        eventReceiver.post(ImpressionEvent("EC_LIVE_REMIND_LOGIN"))
    }

    fun traceLoginDialogLoginClick(buttonTitle: String) {
        eventReceiver.post(
            ButtonClickEvent(
                buttonTitle,
                "EC_LIVE_REMIND_LOGIN"
            )
        )
    }
}
