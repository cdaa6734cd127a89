package com.welsavo.chocomembersso.login

import android.app.Activity
import android.content.Intent
import login.AccessTokenData
import login.LineLoginProvider
import login.LoginCallback
import app.logging.Logger

/**
 * LINE sign-in for the sign-in choices screen, through the app's LINE provider: a LINE token goes to
 * the listener; a cancelled or failed sign-in is logged and goes no further.
 */
class LineLoginController(private val listener: LineLoginListener) {

    interface LineLoginListener {
        fun onTokenReceived(lineToken: String)
    }

    private val provider = LineLoginProvider(object : LoginCallback<AccessTokenData> {
        override fun onSuccess(oAuthData: AccessTokenData) {
            listener.onTokenReceived(oAuthData.accessToken)
        }

        override fun error(message: String?) {
            Logger.d(TAG, "LINE sign-in ended without a token: $message")
        }
    })

    fun startLogin(activity: Activity) = provider.start(activity)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        provider.onActivityResult(requestCode, resultCode, data)

    private companion object {
        const val TAG = "LineLoginController"
    }
}
