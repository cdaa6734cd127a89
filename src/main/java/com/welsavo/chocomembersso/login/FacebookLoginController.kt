package com.welsavo.chocomembersso.login

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook sign-in for the sign-in choices screen, on the Facebook Login SDK: the token and user id
 * of a sign-in go to the listener, an error's message to onError; a cancel ends it.
 */
class FacebookLoginController(private val listener: FacebookLoginListener) {

    interface FacebookLoginListener {
        fun onTokenReceived(facebookToken: String, facebookId: String)
        fun onError(message: String?)
    }

    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                listener.onTokenReceived(result.accessToken.token, result.accessToken.userId)
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                listener.onError(error.message)
            }
        })
    }

    fun startLogin(activity: Activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
