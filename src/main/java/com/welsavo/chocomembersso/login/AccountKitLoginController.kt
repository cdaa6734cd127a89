package com.welsavo.chocomembersso.login

import android.app.Activity
import android.content.Intent
import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.ui.AccountKitActivity

/**
 * Phone sign-in for the sign-in choices screen, on Account Kit: the sign-in's token goes to the
 * listener; a cancel ends it, a result with no token is an error.
 */
class AccountKitLoginController(private val listener: AccountKitLoginListener) {

    interface AccountKitLoginListener {
        fun onTokenReceived(accountKitToken: String)
        fun onError(message: String?)
    }

    fun startLogin(activity: Activity) {
        activity.startActivityForResult(Intent(activity, AccountKitActivity::class.java), REQUEST_CODE)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val result = AccountKitLoginResult.fromIntent(data)
        if (result.wasCancelled()) return
        val token = result.authorizationCode
        if (token != null) listener.onTokenReceived(token) else listener.onError("no Account Kit token")
    }

    private companion object {
        const val REQUEST_CODE = 5569
    }
}
